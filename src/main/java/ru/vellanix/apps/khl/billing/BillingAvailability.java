package ru.vellanix.apps.khl.billing;

import lombok.Value;

/**
 * Whether the billing client supports one-time purchases and subscriptions.
 */
@Value
class BillingAvailability {
    boolean inappsSupported;
    boolean subscriptionsSupported;
}
