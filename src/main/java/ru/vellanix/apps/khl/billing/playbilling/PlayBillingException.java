package ru.vellanix.apps.khl.billing.playbilling;

/**
 * Exception wrapper around BillingResult.
 */
public class PlayBillingException extends Throwable {

    private final int mCode;

    /**
     * New instance
     * @param message detailed debug message
     * @param code response code returned by the billing client
     */
    public PlayBillingException(String message, int code) {
        // The response code is put in front of the debug message, as in "code: 3. message".
        super("code: " + code + ". " + message);
        this.mCode = code;
    }

    /** Response code returned by the billing client */
    public int getCode() {
        return mCode;
    }
}
