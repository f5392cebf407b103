/*
 * Builds the PaymentParameters that TokenizationResultContract.createIntent takes. The amount is
 * given in kopecks and turned into rubles. Payment is in RUB and by bank card only. The app key
 * and shop id come from YooConfig, and default GooglePayParameters are added.
 */
package ru.vellanix.apps.khl.billing.yookassa;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.Set;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

public final class YookassaBilling {

    private static final Currency CURRENCY = Currency.getInstance("RUB");
    /**
     * Only bank card is offered on the tokenization screen.
     */
    private static final Set<PaymentMethodType> PAYMENT_METHOD_TYPES = Collections.singleton(PaymentMethodType.BANK_CARD);
    private static final int AMOUNT_SCALE = 2;

    public PaymentParameters createTokenizationParameters(
            String title,
            String subtitle,
            long amountKopecks,
            boolean savePaymentMethod,
            String merchantCustomerId) {

        // The unscaled value with scale 2 moves the point two places: 12345 kopecks gives 123.45
        // and 100 gives 1.00; the sign is kept.
        BigDecimal amountRubles = BigDecimal.valueOf(amountKopecks, AMOUNT_SCALE);
        Amount amount = new Amount(amountRubles, CURRENCY);
        // true maps to ON and false to USER_SELECTS.
        SavePaymentMethod savePaymentMethodOption = savePaymentMethod ? SavePaymentMethod.ON : SavePaymentMethod.USER_SELECTS;
        // The null arguments leave those optional SDK parameters unset; merchantCustomerId is
        // passed last.
        return new PaymentParameters(
                amount,
                title,
                subtitle,
                YooConfig.APP_KEY,
                YooConfig.SHOP_ID,
                savePaymentMethodOption,
                PAYMENT_METHOD_TYPES,
                null,
                null,
                null,
                new GooglePayParameters(),
                null,
                merchantCustomerId);
    }
}
