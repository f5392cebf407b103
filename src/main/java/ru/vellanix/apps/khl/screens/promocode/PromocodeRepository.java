/*
 * Performs promo code redemption as one Completable. The current location and advertising id are
 * fetched together and sent with the event id and code to the API. Next the data source's
 * addPromocode completable runs, and after that the redeem is recorded for analytics and a
 * PromocodeActivatedEvent is posted on the event bus. Any failure along the way ends the
 * Completable with that error and skips the later steps.
 */
package ru.vellanix.apps.khl.screens.promocode;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.location.Location;
import android.util.Pair;

import analytics.PromoCodeRecorder;

import ru.vellanix.apps.khl.events.PromocodeActivatedEvent;

import location.LocationTracker;

import rx.Completable;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.billing.LocationProvider;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.EventBus;



import ru.vellanix.apps.khl.model.promocode.PromocodeDataSource;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

final class PromocodeRepository implements PromocodeGateway {


    private final KhlApi api;

    private final AdIdProvider adIdProvider;

    private final LocationTracker locationProvider;

    private final PromocodeDataSource analytics;

    private final PromoCodeRecorder promoCodeRecorder;

    public PromocodeRepository(final KhlApi api, final AdIdProvider adIdProvider, final LocationTracker locationProvider, final PromocodeDataSource analytics, final PromoCodeRecorder promoCodeRecorder) {
        this.api = api;
        this.adIdProvider = adIdProvider;
        this.locationProvider = locationProvider;
        this.analytics = analytics;
        this.promoCodeRecorder = promoCodeRecorder;
    }

    private Completable buildRequest(final int eventId, final String promoCode, final Pair<Location, String> pair) {
        // The UNKNOWN_LOCATION marker is matched by identity and sent to the API as null instead
        // of as the marker object.
        Location location = pair.first == LocationProvider.UNKNOWN_LOCATION ? null : pair.first;
        String adId = pair.second == "" ? null : pair.second;
        return this.api.sendLocation(eventId, promoCode, location, adId);
    }

    private void recordRedeem(final Event event, final String promoCode) {
        this.promoCodeRecorder.record(event.getId(), promoCode);
    }

    private static void postRedeemEvent(final Event event) {
        EventBus.post(new PromocodeActivatedEvent(event.getId(), true));
    }

    @Override
    public Completable redeem(final Event event, final String promoCode) {
        final int eventId = event.getId();
        // zipWith waits for both a location and an ad id before the request is built.
        return LocationProvider.observeLocation(this.locationProvider)
                .zipWith(this.adIdProvider.getAdId(), (location, adId) -> Pair.create(location, adId))
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(pair -> PromocodeRepository.this.buildRequest(eventId, promoCode, pair))
                .andThen(this.analytics.addPromocode(eventId, promoCode))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> PromocodeRepository.this.recordRedeem(event, promoCode))
                .doOnCompleted(() -> postRedeemEvent(event));
    }

}
