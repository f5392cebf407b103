/*
 * Builds one KhlKonnektuHelper at construction from the injected dependencies and forwards every
 * KonnektuHelper call to it, returning its Completable as is, so the helper decides when work runs
 * and how errors surface. The adapter's only own work is turning the Clock into a method reference
 * and each token the TokenSource emits into a MessagingToken.
 */
package preferences;

import android.content.SharedPreferences;

import app.push.TokenSource;

import ru.vellanix.apps.khl.api.KonnektuClient;
import ru.vellanix.apps.khl.helpers.konnektu.KhlKonnektuHelper;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.messaging.MessagingToken;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import time.clock.Clock;
import app.deviceid.DeviceIdProvider;

import rx.Completable;

/**
 * The KonnektuHelper of AppComponent: hands on to KhlKonnektuHelper, with the component's clock
 * and token source adapted to TimeProvider and MessagingTokenProvider.
 */
public final class KonnektuHelperAdapter implements KonnektuHelper {

    private final KonnektuHelper mHelper;

    public KonnektuHelperAdapter(final SharedPreferences preferences,
                             final KonnektuClient client,
                             final Clock timeProvider,
                             final KhlLocationProvider locationProvider,
                             final DeviceIdProvider deviceIdProvider,
                             final AdIdProvider adIdProvider,
                             final TokenSource messagingTokenProvider) {
        // The token lambda calls provide() only when the helper invokes it, not here, so a token
        // that changes later is read afresh on each such call.
        mHelper = new KhlKonnektuHelper(preferences, client, timeProvider::now, locationProvider, deviceIdProvider, adIdProvider,
                () -> messagingTokenProvider.provide().map(t -> new MessagingToken(t.getToken(), t.getType())));
    }

    @Override
    public Completable sendMessagingTokenIfNeeded() {
        return mHelper.sendMessagingTokenIfNeeded();
    }

    @Override
    public Completable track(final String eventJson) {
        return mHelper.track(eventJson);
    }

    @Override
    public Completable sendPhoneNumber(final String phone) {
        return mHelper.sendPhoneNumber(phone);
    }
}
