/*
 * Throwable that keeps a billing response code and puts it before the message, as in "code: 5.
 * <debug message>".
 */
package billing;

public class ErrorCodeException extends Throwable {
    private final int responseCode;

    public ErrorCodeException(String s, int responseCode) {
        super("code: " + responseCode + ". " + s);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
