/*
 * Activity result contract for the SDK tokenization screen. createIntent casts its input to
 * PaymentParameters and starts tokenization with test parameters and one shared UiParameters.
 * parseResult turns the returned code and intent into a TokenizationOperationResult.
 */
package payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters;

public final class TokenizeIntentFactory extends ActivityResultContract {
    /**
     * One UiParameters is created for each contract instance, and every intent it builds reuses
     * it.
     */
    private final UiParameters uiParameters = new UiParameters(false);

    @Override
    public Intent createIntent(Context context, Object parameters) {
        // parameters must be a PaymentParameters, or the cast throws ClassCastException.
        final PaymentParameters paymentParameters = (PaymentParameters) parameters;
        return createTokenizeIntent(context, paymentParameters);
    }

    public Intent createTokenizeIntent(
            Context context,
            PaymentParameters parameters
    ) {

        return Checkout.createTokenizeIntent(context, parameters, new TestParameters(), uiParameters);
    }

    @Override
    public TokenizationOperationResult parseResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only RESULT_OK with a non-null intent counts as success. An OK without data, and
                // every other code including cancel, gives a failure with a null result.
                if (data != null) {
                    final TokenizationResult tokenizationResult = Checkout.createTokenizationResult(data);
                    return new TokenizationOperationResult(true, tokenizationResult);
                } else {
                    return new TokenizationOperationResult(false, null);
                }
                
            default:
                return new TokenizationOperationResult(false, null);
        }
    }
}
