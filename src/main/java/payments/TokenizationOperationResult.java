/*
 * Immutable outcome of the tokenization screen, produced by TokenizeIntentFactory.parseResult. It
 * holds a success flag and the SDK TokenizationResult; parseResult leaves that result null
 * whenever the flag is false. Equality and hashing combine both fields the same way
 * ConfirmationResult does.
 */
package payments;

import ru.evtatia.sdk.kassa.payments.TokenizationResult;

public final class TokenizationOperationResult {
    private final boolean success;
    private final TokenizationResult result;

    public TokenizationOperationResult(
            boolean isSuccessOperation,
            TokenizationResult result
    ) {
        this.success = isSuccessOperation;
        this.result = result;
    }

    public TokenizationResult getResult() {
        return this.result;
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TokenizationOperationResult)) return false;
        final TokenizationOperationResult other = (TokenizationOperationResult) o;
        // The flags are compared first. After that the SDK results are compared with equals, and
        // null matches only null.
        if (!(this.isSuccess() == other.isSuccess())) return false;
        final Object this$result = this.getResult();
        final Object other$result = other.getResult();
        if (this$result == null
                ? other$result != null
                : !this$result.equals(other$result))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A failed result with no token hashes to (59+97)*59+43 = 9247.
        result = result * PRIME + (this.isSuccess() ? 79 : 97);
        final Object $result = this.getResult();
        result = result * PRIME + ($result == null ? 43 : $result.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TokenizationOperationResult(isSuccessOperation="
                + this.isSuccess()
                + ", result="
                + this.getResult()
                + ")";
    }
}
