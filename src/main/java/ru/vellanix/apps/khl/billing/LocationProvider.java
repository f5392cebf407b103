/*
 * Produces one location for a payment request: either an accurate fresh fix or the
 * UNKNOWN_LOCATION sentinel. Location updates are consumed only while the lifecycle is at least
 * RESUMED. Leaving that state cancels the tracker subscription, and resuming starts a new one.
 */
package ru.vellanix.apps.khl.billing;

import android.location.Location;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.TimeUnit;

import location.LocationTracker;

import ru.vellanix.apps.khl.utils.LifecycleEmitters;
import rx.Single;
import rx.Observable;

public abstract class LocationProvider {

    /**
     * Sentinel instance, which PurchaseController compares against by identity.
     */
    public static final Location UNKNOWN_LOCATION = new Location("unknown");

    private static Boolean isAccurate(Location location) {
        // Accuracy is in meters, so only fixes better than 42 m pass.
        return location.getAccuracy() < 42f;
    }

    private static Boolean isResumed(Lifecycle.State state) {
        return state.isAtLeast(Lifecycle.State.RESUMED);
    }

    private static Observable<Location> selectLocation(Observable<Location> accurateLocation, Boolean resumed) {
        if (!resumed) {
            return Observable.empty();
        }
        return accurateLocation;
    }

    private static Location fallbackLocation(Throwable throwable) {
        return UNKNOWN_LOCATION;
    }

    // Emits the first accurate location while the app is resumed, or UNKNOWN_LOCATION after a timeout.
    public static Single<Location> observeLocation(final LocationTracker tracker) {
        final Observable<Location> accurateLocation = tracker.locations()
                .filter(LocationProvider::isAccurate)
                .first();

        // The timeout counts from subscription. Being paused for 3 s yields the sentinel, and so
        // does any tracker error, because fallbackLocation ignores the throwable.
        return LifecycleEmitters.createLifecycleObservable()
                .map(LocationProvider::isResumed)
                .distinctUntilChanged()
                .switchMap(resumed -> selectLocation(accurateLocation, resumed))
                .first()
                .timeout(2000, TimeUnit.MILLISECONDS)
                .onErrorReturn(LocationProvider::fallbackLocation)
                .toSingle();
    }
}
