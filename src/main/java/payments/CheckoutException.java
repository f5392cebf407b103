/*
 * Throwable subclass that carries the payment SDK's error code and failing URL alongside the
 * message.
 */
package payments;

public class CheckoutException extends Throwable {

    final private int errorCode;

    private final String failingUrl;

    public CheckoutException(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
