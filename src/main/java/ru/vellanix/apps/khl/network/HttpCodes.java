/*
 * Named HTTP status codes as int constants; the private constructor blocks instantiation.
 */
package ru.vellanix.apps.khl.network;

public final class HttpCodes {
    private HttpCodes() {
        throw new AssertionError();
    }

    public static final int OK = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int ALREADY_VOTED = 419;
}
