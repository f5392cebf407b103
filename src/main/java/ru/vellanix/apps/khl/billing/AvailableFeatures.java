/*
 * Immutable value pairing two flags, one for one-off in-app purchase support and one for
 * subscription support, with Lombok supplying getters, toString and equality over both flags.
 */
package ru.vellanix.apps.khl.billing;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
@EqualsAndHashCode
final class AvailableFeatures {
    /**
     * Признак поддержки одноразовых покупок.
     */
    private final boolean isInappsSupported;
    /**
     * Признак поддержки подписочной системы.
     */
    private final boolean isSubscriptionsSupported;

    public AvailableFeatures(final boolean inappsSupported, final boolean subscriptionsSupported) {
        this.isInappsSupported = inappsSupported;
        this.isSubscriptionsSupported = subscriptionsSupported;
    }
}
