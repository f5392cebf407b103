/*
 * Turns Android location updates into an RxJava Observable. Each subscription to locations()
 * checks the fine location permission, registers a fresh listener with every location provider and
 * forwards each fix to that subscriber; unsubscribing removes the listener. Missing permission or
 * a failing request ends the stream with an error.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import rx.Emitter;
import rx.Observable;

public final class LocationTracker {

    private Context context;

    private final LocationManager locationManager;

    public LocationTracker(Context context) {
        // Only the application context is kept, so an Activity or other short-lived context passed
        // in is not retained by the tracker.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void removeListener(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    private void requestLocations(Emitter emitter) {
        final LocationListener forwarder = new LocationForwarder(emitter);
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new LocationUnavailableException();
            }

            // Registers with all providers using a 2000 ms minimum interval and a 5 metre minimum
            // distance, with callbacks on the main looper.
            for (String provider : locationManager.getAllProviders()) {
                locationManager.requestLocationUpdates(provider, 2000, 5, forwarder, Looper.getMainLooper());
            }
        } catch (Throwable e) {
            emitter.onError(e);
        } finally {
            // Set in finally so unsubscribing removes the listener even when registration failed
            // part-way through the provider loop.
            emitter.setCancellation(() -> removeListener(forwarder));
        }

    }

    public Observable<android.location.Location> locations() {
        // LATEST backpressure keeps only the newest fix when the subscriber falls behind.
        return Observable.create(emitter -> requestLocations(emitter), Emitter.BackpressureMode.LATEST);
    }

    private static class LocationForwarder implements LocationListener {

        private final Emitter emitter;

        public LocationForwarder(Emitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onLocationChanged(Location location) {
            emitter.onNext(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

    }

}
