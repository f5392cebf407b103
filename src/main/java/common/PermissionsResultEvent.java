package common;

/**
 * Posted on the event bus when a permission request ends with at least one permission granted.
 */
public final class PermissionsResultEvent {

    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;

    /**
     * The arrays are kept as given, not copied. permissions[i] pairs with grantResults[i].
     */
    public PermissionsResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
