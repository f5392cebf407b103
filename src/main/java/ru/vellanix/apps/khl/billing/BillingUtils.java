/*
 * Gives a one-shot device location for billing, waiting only while the app process is at least
 * RESUMED. The process lifecycle switches the location stream on and off, and a single overall
 * timeout or any error yields the shared NO_LOCATION object instead of failing.
 */
package ru.vellanix.apps.khl.billing;

import android.location.Location;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.utils.RxProcessLifecycle;

import rx.Observable;
import rx.Single;

@Deprecated
public final class BillingUtils {

    private static final long LOCATION_TIMEOUT_MS = 2000L;
    /**
     * Compared with Location.getAccuracy(), which is in meters: a fix of 30 m passes and one of 50
     * m is skipped.
     */
    private static final int LOCATION_ACCEPTABLE_ACCURACY = 42;

    /**
     * Shared fallback instance; callers can tell a missing location apart by identity.
     */
    public static final Location NO_LOCATION = new Location("unknown");

    /**
     * Returns location from provider while the process is resumed,
     * or NO_LOCATION if the timeout expired or an error occurred.
     */
    public static Single<Location> location(KhlLocationProvider locationProvider) {
        Observable<Location> source = locationProvider
                .randomSourceLocation()
                .filter(location -> location.getAccuracy() < LOCATION_ACCEPTABLE_ACCURACY)
                .first();

        // Each move into RESUMED subscribes to the source again, and leaving it unsubscribes
        // through the switch to empty.
        return RxProcessLifecycle
                .state()
                .map(state -> state.isAtLeast(Lifecycle.State.RESUMED))
                .distinctUntilChanged()
                .switchMap(isResumed -> {
                    if (isResumed) {
                        return source;
                    } else {
                        return Observable.empty();
                    }
                })
                .first()
                .timeout(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .onErrorReturn(e -> NO_LOCATION)
                .toSingle();
    }

}
