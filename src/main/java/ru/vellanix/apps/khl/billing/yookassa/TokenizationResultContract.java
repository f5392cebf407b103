/*
 * Activity-result contract for the payments SDK tokenization screen. createIntent passes the
 * PaymentParameters, such as those built by YookassaBilling, together with TestParameters and this
 * contract's UiParameters. parseResult turns the returned intent into a
 * TokenizationOperationResult.
 */
package ru.vellanix.apps.khl.billing.yookassa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters;

public final class TokenizationResultContract extends ActivityResultContract<PaymentParameters, TokenizationOperationResult> {

    /**
     * Built once per contract with the logo turned off, and reused for every intent.
     */
    private final UiParameters mUiParameters = new UiParameters(/*showLogo = */false);

    @Override
    public Intent createIntent(Context context, PaymentParameters confirmationParameters) {
        return Checkout.createTokenizeIntent(
                context,
                confirmationParameters,
                new TestParameters(),
                mUiParameters
        );
    }

    @Override
    public TokenizationOperationResult parseResult(int resultCode, Intent intent) {
        // Both RESULT_OK and a non-null intent are needed; cancel and every other failure give the
        // same result (false, null), with no details.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            TokenizationResult result = Checkout.createTokenizationResult(intent);
            return new TokenizationOperationResult(true, result);
        } else {
            return new TokenizationOperationResult(false, null);
        }
    }
}
