/*
 * Immutable outcome of the confirmation screen, as built by ConfirmationIntentFactory.parseResult.
 * It holds a success flag and, for a cancelled or failed confirmation, the CheckoutException that
 * says why.
 */
package payments;

public final class ConfirmationResult {
    private final boolean success;
    private final CheckoutException error;

    public ConfirmationResult(boolean isSuccessOperation, CheckoutException error) {
        this.success = isSuccessOperation;
        this.error = error;
    }

    public CheckoutException getError() {
        return this.error;
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfirmationResult)) return false;
        final ConfirmationResult other = (ConfirmationResult) o;
        if (!(this.isSuccess() == other.isSuccess())) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        // CheckoutException does not override equals, so results holding different exception
        // objects are never equal.
        if (this$error == null ? other$error != null : !this$error.equals(other$error))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The flag adds 79 when true and 97 when false. A success with no error hashes to
        // (59+79)*59+43 = 8185.
        result = result * PRIME + (this.isSuccess() ? 79 : 97);
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConfirmationResult(isSuccessOperation="
                + this.isSuccess()
                + ", error="
                + this.getError()
                + ")";
    }
}
