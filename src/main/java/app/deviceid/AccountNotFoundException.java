/*
 * Checked exception thrown when no account of the requested type exists.
 */
package app.deviceid;

public final class AccountNotFoundException extends Exception {

    public AccountNotFoundException() {}
}
