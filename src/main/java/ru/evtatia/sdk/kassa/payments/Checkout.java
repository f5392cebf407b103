/*
 * Stand-in for the payments SDK's public entry point (Checkout is missing from the tree, as are the
 * SDK's screens and internals, and the payments service behind them is not rebuilt here): it makes
 * the intents that open ui.CheckoutActivity, the stand-in for those screens, and reads its
 * tokenization result. The test, UI and colour parameters and the payment method type are taken
 * but not used.
 */
package ru.evtatia.sdk.kassa.payments;

import android.content.Context;
import android.content.Intent;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters;
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity;
import ru.evtatia.sdk.kassa.payments.ui.color.ColorScheme;

/**
 * Entry point of the checkout: intents that open the tokenization and confirmation screens, and
 * reading their results. The screens take a bank card and a web confirmation page; test, UI and
 * colour parameters do not change them yet.
 */
public final class Checkout {
    /**
     * Result code of a confirmation that failed; the extras below say why.
     */
    public static final int RESULT_ERROR = 1;

    /**
     * Extras of a RESULT_ERROR result; the package prefix keeps the keys from clashing with other
     * extras in the same intent.
     */
    public static final String EXTRA_ERROR_CODE = "ru.evtatia.sdk.kassa.payments.extra.ERROR_CODE";
    public static final String EXTRA_ERROR_DESCRIPTION = "ru.evtatia.sdk.kassa.payments.extra.ERROR_DESCRIPTION";
    public static final String EXTRA_ERROR_FAILING_URL = "ru.evtatia.sdk.kassa.payments.extra.ERROR_FAILING_URL";

    /**
     * No instances: every member is static.
     */
    private Checkout() {
    }

    /**
     * Opens the payment form; a RESULT_OK result carries a TokenizationResult.
     */
    public static Intent createTokenizeIntent(Context context,
                                              PaymentParameters paymentParameters,
                                              TestParameters testParameters,
                                              UiParameters uiParameters) {
        // Both intents open CheckoutActivity, and the action tells it which screen to show; only
        // the payment parameters travel as an extra.
        return new Intent(context, CheckoutActivity.class)
                .setAction(CheckoutActivity.ACTION_TOKENIZE)
                .putExtra(CheckoutActivity.EXTRA_PAYMENT_PARAMETERS, paymentParameters);
    }

    public static TokenizationResult createTokenizationResult(Intent data) {
        // Returns null when the extra is absent; data itself must not be null, and a different
        // Serializable under the key throws ClassCastException.
        return (TokenizationResult) data.getSerializableExtra(CheckoutActivity.EXTRA_TOKENIZATION_RESULT);
    }

    /**
     * Opens the confirmation page of a payment (3-D Secure or another bank page). RESULT_OK means
     * the page returned to the checkout's return URL; RESULT_ERROR means it failed to load.
     */
    public static Intent createConfirmationIntent(Context context,
                                                  String confirmationUrl,
                                                  PaymentMethodType paymentMethodType,
                                                  ColorScheme colorScheme,
                                                  TestParameters testParameters) {
        // Same activity as tokenization, told apart by ACTION_CONFIRM; the confirmation URL is the
        // only extra.
        return new Intent(context, CheckoutActivity.class)
                .setAction(CheckoutActivity.ACTION_CONFIRM)
                .putExtra(CheckoutActivity.EXTRA_CONFIRMATION_URL, confirmationUrl);
    }
}
