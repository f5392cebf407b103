/*
 * Immutable tokenization result: a success flag and the SDK TokenizationResult, which is null
 * unless the screen returned OK with data.
 */
package ru.vellanix.apps.khl.billing.yookassa;

import ru.evtatia.sdk.kassa.payments.TokenizationResult;

@lombok.Value
public class TokenizationOperationResult {
    /**
     * @param result nullable
     */
    public TokenizationOperationResult(boolean isSuccessOperation, TokenizationResult result) {
        this.isSuccessOperation = isSuccessOperation;
        this.result = result;
    }

    boolean isSuccessOperation;

    TokenizationResult result;
}
