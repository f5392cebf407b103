/*
 * Holds four fixed int tables, named for the controller, mini controller, expanded controller and
 * toast, with 27, 6, 20 and 3 entries, plus index constants.
 */
package app.cast.session;

public abstract class ControllerResIds {
    public static final int[] CONTROLLER_ATTRS;
    public static final int[] EXPANDED_CONTROLLER_ATTRS;
    public static final int MAX_ACTION_INDEX = 18;
    public static final int MAX_SEEK_INDEX = 23;
    public static final int MAX_TOGGLE_INDEX = 20;
    public static final int[] MINI_CONTROLLER_ATTRS;
    /**
     * Zero is never a valid Android resource id, so NONE cannot collide with any table entry.
     */
    public static final int NONE = 0;
    public static final int[] TOAST_ATTRS;

    static {
        // Every table lists its values in ascending order; keep that order when editing, since
        // obtainStyledAttributes expects a sorted attribute array.
        int[] controllerAttrs = {2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968768, 2130968771, 2130968772, 2130968773, 2130968774, 2130968778, 2130968783, 2130968786, 2130968787, 2130968788, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968798, 2130968799, 2130968800};
        CONTROLLER_ATTRS = controllerAttrs;
        int[] miniControllerAttrs = {2130968766, 2130968767, 2130968769, 2130968770, 2130968777, 2130968802};
        MINI_CONTROLLER_ATTRS = miniControllerAttrs;
        int[] expandedControllerAttrs = {2130968765, 2130968768, 2130968771, 2130968772, 2130968778, 2130968780, 2130968781, 2130968782, 2130968784, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802};
        EXPANDED_CONTROLLER_ATTRS = expandedControllerAttrs;
        int[] toastAttrs = {2130968775, 2130968779, 2130968785};
        TOAST_ATTRS = toastAttrs;
    }
}
