/*
 * Builds the SDK's PaymentParameters for a bank-card-only payment in roubles from a title, a
 * subtitle, an amount and a save-method choice.
 */
package payments;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.Set;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

public final class PaymentParametersFactory {
    /**
     * Bank card is the only payment method offered, and every call shares this one set.
     */
    private final static Set paymentMethodTypes =
            Collections.singleton(PaymentMethodType.BANK_CARD);
    private final static Currency currency = Currency.getInstance("RUB");

    public PaymentParameters createPaymentParameters(
            String title,
            String subtitle,
            long amount,
            boolean savePaymentMethodChecked,
            String clientApplicationKey
    ) {
        // The amount is in minor units with scale 2, so 12345 becomes 123.45 RUB.
        final BigDecimal amountBigDecimal = BigDecimal.valueOf(amount, 2);
        final Amount amountValue = new Amount(amountBigDecimal, currency);

        // When the box is checked, saving is forced on; otherwise the user decides inside the SDK
        // screen.
        final SavePaymentMethod savePaymentMethod =
                (savePaymentMethodChecked) ? SavePaymentMethod.ON
                        : SavePaymentMethod.USER_SELECTS;

        // The key and shop id positions get fixed strings, and the caller's clientApplicationKey
        // goes in the final argument.
        return new PaymentParameters(
                amountValue,
                title,
                subtitle,
                "YOUR_CLIENT_APPLICATION_KEY",
                "YOUR_SHOP_ID",
                savePaymentMethod,
                paymentMethodTypes,
                null,
                null,
                null,
                new GooglePayParameters(),
                null,
                clientApplicationKey
        );
    }
}
