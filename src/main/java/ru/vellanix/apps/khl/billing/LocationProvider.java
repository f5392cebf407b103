package ru.vellanix.apps.khl.billing;

import android.location.Location;

import androidx.lifecycle.Lifecycle;

import java.util.concurrent.TimeUnit;

import location.LocationTracker;

import ru.vellanix.apps.khl.utils.LifecycleEmitters;

/**
 * Supplies one location for a payment request, falling back to a sentinel value.
 */
public abstract class LocationProvider {

    /**
     * Compared by reference; callers treat this instance as "no location".
     */
    public static final Location UNKNOWN_LOCATION = new Location("unknown");

    private static Boolean isAccurate(Location location) {
        // Only fixes with an accuracy radius under 42 metres are accepted.
        return location.getAccuracy() < 42f;
    }

    private static Boolean isResumed(Lifecycle.State state) {
        return state.isAtLeast(Lifecycle.State.RESUMED);
    }

    private static ym.f_2<Location> selectLocation(ym.f_2<Location> accurateLocation, Boolean resumed) {
        if (!resumed) {
            // Emits nothing while the app is not resumed, so only the timeout can end the wait.
            return ym.f_2.R();
        }
        return accurateLocation;
    }

    private static Location fallbackLocation(Throwable throwable) {
        return UNKNOWN_LOCATION;
    }

    // Emits the first accurate location while the app is resumed, or UNKNOWN_LOCATION after a timeout.
    public static ym.j_2<Location> observeLocation(final LocationTracker tracker) {
        final ym.f_2<Location> accurateLocation = tracker.locations()
                .T(LocationProvider::isAccurate)
                .U();

        // switchMap restarts the wait on each lifecycle change; with no accurate fix within 2000
        // ms it yields UNKNOWN_LOCATION.
        return LifecycleEmitters.createLifecycleObservable()
                .k0(LocationProvider::isResumed)
                .I()
                .U0(resumed -> selectLocation(accurateLocation, resumed))
                .U()
                .c1(2000, TimeUnit.MILLISECONDS)
                .x0(LocationProvider::fallbackLocation)
                .k1();
    }
}
