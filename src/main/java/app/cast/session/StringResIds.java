/*
 * Holds one string resource id as a compile-time constant.
 */
package app.cast.session;

public abstract class StringResIds {
    public static final int SESSION_TITLE_RES = 2132017450;
}
