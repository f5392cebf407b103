/*
 * Immutable result of loading billing messages: a list, an error, or neither, with Lombok's @Value
 * adding getters and equality.
 */
package ru.vellanix.apps.khl.billing;

import java.util.List;

import lombok.NonNull;
import lombok.Value;

import ru.vellanix.apps.khl.model.BillingMessage;

@Value
class BillingMessagesData {

    public static BillingMessagesData ofMessages(@NonNull List<BillingMessage> messages) {
        return new BillingMessagesData(messages, null);
    }

    public static BillingMessagesData empty() {
        return new BillingMessagesData(null, null);
    }

    public static BillingMessagesData ofError(@NonNull Throwable throwable) {
        return new BillingMessagesData(null, throwable);
    }

    List<BillingMessage> billingMessages;
    Throwable error;

    /**
     * Unlike the factories, this accepts any pair, including a list and an error together.
     */
    public BillingMessagesData(List<BillingMessage> billingMessages, Throwable error) {
        this.billingMessages = billingMessages;
        this.error = error;
    }

}
