/*
 * Activity-result contract for the payments SDK confirmation screen. createIntent builds the
 * Checkout confirmation intent from ConfirmationParameters. parseResult turns the returned code
 * into a ConfirmationResult. Success carries no error; cancel and SDK errors carry a
 * YookassaConfirmationError.
 */
package ru.vellanix.apps.khl.billing.yookassa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.ui.color.ColorScheme;

public final class ConfirmationResultContract extends ActivityResultContract<ConfirmationParameters, ConfirmationResult> {
    @Override
    public Intent createIntent(Context context, ConfirmationParameters confirmationParameters) {
        // The colour scheme is the default, and TestParameters is passed as built with no
        // arguments.
        return Checkout.createConfirmationIntent(
                context,
                confirmationParameters.getConfirmationUrl(),
                confirmationParameters.getPaymentMethodType(),
                ColorScheme.getDefaultScheme(),
                new TestParameters());
    }

    @Override
    public ConfirmationResult parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            return new ConfirmationResult(true, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // при отмене описания и URL нет
            YookassaConfirmationError error = new YookassaConfirmationError(null, YookassaConfirmationError.CODE_CANCELED, null);
            return new ConfirmationResult(false, error);
        } else if (resultCode == Checkout.RESULT_ERROR) {
            // Missing extras give code 0 and null description or URL.
            int code = intent.getIntExtra(Checkout.EXTRA_ERROR_CODE, 0);
            String description = intent.getStringExtra(Checkout.EXTRA_ERROR_DESCRIPTION);
            String url = intent.getStringExtra(Checkout.EXTRA_ERROR_FAILING_URL);
            YookassaConfirmationError error = new YookassaConfirmationError(description, code, url);
            return new ConfirmationResult(false, error);
        } else {
            // Any result code other than OK, canceled or the SDK error code throws from
            // parseResult.
            throw new Impossibru();
        }
    }
}
