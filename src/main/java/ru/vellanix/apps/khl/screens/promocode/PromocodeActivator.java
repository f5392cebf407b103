/*
 * Activates a promo code for an event by pairing the device location with an advertising id,
 * sending both with the code through the API client, and then saving the code in the local data
 * source. The chain runs its steps in order. The server call must complete before the local save
 * starts. Analytics reporting and the bus post happen only after both succeed, on the main thread.
 * An error at any step ends the Completable with that error and skips every later step.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.analytics.PromocodeAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.billing.BillingUtils;
import ru.vellanix.apps.khl.events.PromocodeActivatedEvent;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.promocode.PromocodeDataSource;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.utils.EventBus;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class PromocodeActivator implements PromocodeContract.PromocodeActivator {

    @NonNull
    private final KhlClient mClient;

    @NonNull
    private final AdIdProvider mAdIdProvider;

    @NonNull
    private final KhlLocationProvider mLocationProvider;

    @NonNull
    private final PromocodeDataSource mPromocodeDataSource;

    @NonNull
    private final PromocodeAnalyticsHelper mPromocodeAnalyticsHelper;

    public PromocodeActivator(@NonNull KhlClient client, @NonNull AdIdProvider adIdProvider, @NonNull KhlLocationProvider locationProvider, @NonNull PromocodeDataSource promocodeDataSource,
                       @NonNull PromocodeAnalyticsHelper promocodeAnalyticsHelper) {
        mClient = client;
        mAdIdProvider = adIdProvider;
        mLocationProvider = locationProvider;
        mPromocodeDataSource = promocodeDataSource;
        mPromocodeAnalyticsHelper = promocodeAnalyticsHelper;
    }

    @NonNull
    @Override
    public Completable activatePromocode(@NonNull final Event event, @NonNull final String promocode) {
        // Read once so the server call and the local save use the same id.
        final int eventId = event.getId();
        // Pairs the location result with the ad id so that one lambda gets both. If either source
        // fails, the server is never called.
        return BillingUtils.location(mLocationProvider)
                .zipWith(mAdIdProvider.getAdId(), Pair::create)
                .observeOn(Schedulers.io())
                .flatMapCompletable((locationWithAdId) -> {
                    // The NO_LOCATION sentinel is compared by reference and turned into null, so
                    // the client receives either a real location or null.
                    Location location = locationWithAdId.first == BillingUtils.NO_LOCATION ? null : locationWithAdId.first;
                    String adId = locationWithAdId.second == "" ? null : locationWithAdId.second;
                    return mClient.activatePromocode(eventId, promocode, location, adId);
                })
                .andThen(mPromocodeDataSource.addPromocode(eventId, promocode))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> mPromocodeAnalyticsHelper.reportPromocodeActivated(event.getId(), promocode))
                .doOnCompleted(() -> EventBus.post(new PromocodeActivatedEvent(event.getId(), true)));
    }
}
