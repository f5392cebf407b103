/*
 * Redeems a promo code for an event as a Completable that completes on success or signals the
 * failure.
 */
package ru.vellanix.apps.khl.screens.promocode;

import rx.Completable;

import ru.vellanix.apps.khl.model.Event;

public interface PromocodeGateway {
    Completable redeem(final Event event, final String promoCode);
}
