/*
 * Immutable result of the confirmation screen: a success flag, plus an error that is null on
 * success and set on cancel or failure.
 */
package ru.vellanix.apps.khl.billing.yookassa;

/** Обертка вокруг SDK-результатов */
@lombok.Value
public class ConfirmationResult {
    /**
     * @param error nullable
     */
    public ConfirmationResult(boolean isSuccessOperation, YookassaConfirmationError error) {
        this.isSuccessOperation = isSuccessOperation;
        this.error = error;
    }

    boolean isSuccessOperation;

    YookassaConfirmationError error;
}
