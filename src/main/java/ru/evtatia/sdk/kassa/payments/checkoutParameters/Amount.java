package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

/**
 * Sum to pay: the value in major units and its currency.
 */
public final class Amount implements Serializable {
    /**
     * BigDecimal keeps decimal fractions exact: 10.10 stays 10.10 rather than a binary
     * approximation.
     */
    private final BigDecimal value;
    private final Currency currency;

    public Amount(BigDecimal value, Currency currency) {
        this.value = value;
        this.currency = currency;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Currency getCurrency() {
        return currency;
    }
}
