/*
 * Activity result contract for the payment SDK's confirmation screen. createIntent casts its input
 * to ConfirmationParameters and builds the SDK confirmation intent with the default color scheme
 * and test parameters. parseResult turns the returned result code into a ConfirmationResult, and
 * wraps cancellations and errors in a CheckoutException.
 */
package payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.ui.color.ColorScheme;

public final class ConfirmationIntentFactory extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object parameters) {
        final ConfirmationParameters confirmationParameters =
                (ConfirmationParameters) parameters;
        return createConfirmationIntent(context, confirmationParameters);
    }

    public Intent createConfirmationIntent(
            Context context,
            ConfirmationParameters parameters
    ) {
        return Checkout.createConfirmationIntent(
                context,
                parameters.getConfirmationUrl(),
                parameters.getPaymentMethodType(),
                ColorScheme.getDefaultScheme(),
                new TestParameters()
        );
    }

    @Override
    public ConfirmationResult parseResult(int resultCode, Intent data) {
        switch (resultCode) {
            // Cancellation counts as a failure, with a fixed error code and no message or failing
            // URL.
            case Activity.RESULT_CANCELED:
                return new ConfirmationResult(
                        false,
                        new CheckoutException(null, -2147483645, null)
                );

            case Activity.RESULT_OK:
                return new ConfirmationResult(
                        true,
                        null
                );

            // error result; the details come in the intent extras
            case 1:
                // If the code extra is absent it reads as 0; absent description or URL extras read
                // as null.
                final int code =
                        data.getIntExtra("ru.evtatia.sdk.kassa.payments.extra.ERROR_CODE", 0);
                final String description =
                        data.getStringExtra("ru.evtatia.sdk.kassa.payments.extra.ERROR_DESCRIPTION");
                final String failingUrl =
                        data.getStringExtra("ru.evtatia.sdk.kassa.payments.extra.ERROR_FAILING_URL");

                return new ConfirmationResult(
                        false,
                        new CheckoutException(description, code, failingUrl)
                );

            // Any result code other than cancel, OK or 1 throws AssertionFailure instead of
            // returning a result.
            default:
                throw new AssertionFailure();
        }
    }
}
