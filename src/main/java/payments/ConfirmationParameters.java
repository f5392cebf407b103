/*
 * Immutable value holding the confirmation URL and payment method type that
 * ConfirmationIntentFactory passes to the SDK confirmation intent. Equality, hash and string form
 * are all derived from these two fields, and a null field matches only null.
 */
package payments;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

public final class ConfirmationParameters {
    private final String confirmationUrl;
    private final PaymentMethodType paymentMethodType;

    public ConfirmationParameters(
            String confirmationUrl,
            PaymentMethodType paymentMethodType
    ) {
        this.confirmationUrl = confirmationUrl;
        this.paymentMethodType = paymentMethodType;
    }

    public String getConfirmationUrl() {
        return this.confirmationUrl;
    }

    public PaymentMethodType getPaymentMethodType() {
        return this.paymentMethodType;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when both fields match by equals. The class is final, so the
        // instanceof check cannot admit a subclass.
        if (o == this) return true;
        if (!(o instanceof ConfirmationParameters)) return false;
        final ConfirmationParameters other = (ConfirmationParameters) o;
        final Object this$confirmationUrl = this.getConfirmationUrl();
        final Object other$confirmationUrl = other.getConfirmationUrl();
        if (this$confirmationUrl == null
                ? other$confirmationUrl != null
                : !this$confirmationUrl.equals(other$confirmationUrl))
            return false;
        final Object this$paymentMethodType = this.getPaymentMethodType();
        final Object other$paymentMethodType = other.getPaymentMethodType();
        if (this$paymentMethodType == null
                ? other$paymentMethodType != null
                : !this$paymentMethodType.equals(other$paymentMethodType)) return false;
        return true;
    }

    /**
     * Each field is folded into a running value with multiplier 59, and a null field adds 43. With
     * both fields null the result is (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $confirmationUrl = this.getConfirmationUrl();
        result = result * PRIME + ($confirmationUrl == null ? 43 : $confirmationUrl.hashCode());
        final Object $paymentMethodType = this.getPaymentMethodType();
        result =
                result * PRIME
                        + ($paymentMethodType == null ? 43 : $paymentMethodType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConfirmationParameters(confirmationUrl="
                + this.getConfirmationUrl()
                + ", paymentMethodType="
                + this.getPaymentMethodType()
                + ")";
    }
}
