/*
 * Streams device locations after checking fine-location permission, by registering one listener
 * with every provider the LocationManager reports. Fixes from all providers arrive on the main
 * looper and go into a single Observable, which keeps only the latest fix under backpressure.
 * Unsubscribing removes the listener from all providers.
 */
package ru.vellanix.apps.khl.providers.location;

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

public final class KhlLocationProvider {

    private static final long MIN_DISTANCE = 5; // 5 meters
    private static final long MIN_INTERVAL_MS = 2000; // 2 seconds

    /**
     * Application context, so the provider does not hold on to an Activity.
     */
    private Context mContext;

    private final LocationManager mLocationManager;

    public KhlLocationProvider(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public Observable<Location> randomSourceLocation() {
        return Observable.create(emitter -> {
            LocationListener locationListener = new InternalLocationListener(emitter);

            try {
                boolean accessFineLocationPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                // Without the permission, the stream ends with NoFineLocationPermissionException
                // before any listener is registered.
                if (!accessFineLocationPermission) {
                    emitter.onError(new NoFineLocationPermissionException());
                    return;
                }

                // The same listener is registered for each provider, so emitted locations may come
                // from different providers in any order.
                for (String locationProvider : mLocationManager.getAllProviders()) {
                    mLocationManager.requestLocationUpdates(locationProvider, MIN_INTERVAL_MS, MIN_DISTANCE, locationListener, Looper.getMainLooper());
                }
            } catch (Throwable th) {
                emitter.onError(th);
            } finally {
                // Cancellation is set in finally so it is installed on every path, including the
                // permission error and thrown exceptions; removeUpdates detaches the listener from
                // all providers at once.
                emitter.setCancellation(() -> mLocationManager.removeUpdates(locationListener));
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    private static class InternalLocationListener implements LocationListener {

        private final Emitter<Location> mEmitter;

        public InternalLocationListener(Emitter<Location> emitter) {
            mEmitter = emitter;
        }

        @Override
        public void onLocationChanged(Location location) {
            mEmitter.onNext(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
