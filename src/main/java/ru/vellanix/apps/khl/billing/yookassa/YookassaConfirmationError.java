/*
 * Throwable carrying a confirmation failure: the SDK description as its message, an error code,
 * and the failing URL, which may be null. ConfirmationResultContract creates it, with a null
 * message and URL on cancel.
 */
package ru.vellanix.apps.khl.billing.yookassa;

public class YookassaConfirmationError extends Throwable {

    /**
     * Code ConfirmationResultContract sets on cancel; compare getErrorCode with it to tell a
     * cancel apart from SDK errors.
     */
    public static final int CODE_CANCELED = -2147483645;

    private final int errorCode;
    private final String errorFailingUrl;

    public YookassaConfirmationError(String message, int errorCode, String errorFailingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.errorFailingUrl = errorFailingUrl;

    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorFailingUrl() {
        return errorFailingUrl;
    }
}
