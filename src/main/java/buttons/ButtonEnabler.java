package buttons;

import android.view.View;

/**
 * Shows a button's enabled state: a disabled button is drawn at half alpha. Whether it takes
 * clicks is left to the button itself.
 */
public final class ButtonEnabler {

    private final View button;

    public ButtonEnabler(View button) {
        this.button = button;
    }

    /**
     * Each call only sets the alpha, to 1 or 0.5, and changes nothing else on the view.
     */
    public void setEnabled(boolean enabled) {
        button.setAlpha(enabled ? 1f : .5f);
    }
}
