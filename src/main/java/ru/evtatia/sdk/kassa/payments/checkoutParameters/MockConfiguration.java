package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;

/**
 * Test mode settings: when set, the checkout answers from local data instead of the servers.
 */
public final class MockConfiguration implements Serializable {
    /**
     * Final and set once, so a test checkout keeps the same answer throughout.
     */
    private final boolean paymentAuthPassed;

    public MockConfiguration(boolean paymentAuthPassed) {
        this.paymentAuthPassed = paymentAuthPassed;
    }

    public boolean getPaymentAuthPassed() {
        return paymentAuthPassed;
    }
}
