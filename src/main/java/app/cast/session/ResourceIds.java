/*
 * Exposes one constant resource id, assigned in a static initializer.
 */
package app.cast.session;

public abstract class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2130968775;
    }
}
