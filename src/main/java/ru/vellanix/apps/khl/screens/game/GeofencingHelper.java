/*
 * Tracks whether the device is inside the geofence of one arena and reports each change of that
 * flag through Callback. The owner supplies a GoogleApiClientProvider, a FragmentActivity, a
 * Callback and an Arena, then calls start and stop and forwards Google API connection, geofencing
 * and permission events to the matching on-methods. Registration goes through GeofencingApi with a
 * single PendingIntent and needs a connected client plus the fine-location permission. A
 * GEOFENCE_NOT_AVAILABLE result starts a location-settings check at most once while a stored
 * preference stays set. The inside flag is reset to false on connection changes, permission grants
 * and stop.
 */
package ru.vellanix.apps.khl.screens.game;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.events.GoogleApiConnectedEvent;
import ru.vellanix.apps.khl.events.GoogleApiConnectionFailedEvent;
import ru.vellanix.apps.khl.events.GoogleApiConnectionSuspendedEvent;
import ru.vellanix.apps.khl.events.GoogleApiGeofencingEvent;
import ru.vellanix.apps.khl.gms.GoogleApiClientProvider;
import ru.vellanix.apps.khl.gms.location.GeofenceTransitionsIntentService;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.utils.compat.PermissionGrantedEvent;

final class GeofencingHelper {
    private static final String TAG = "GeofencingHelper";
    /**
     * Request code for the fine-location permission prompt; onPermissionGrantedEvent reacts only
     * to grants that carry this code.
     */
    private static final int REQUEST_CODE_GRANT_ACCESS_FINE_LOCATION_PERMISSION = 124;
    /**
     * Request code under which the result of the location-settings resolution returns to the
     * activity.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS_REQUEST_RESOLUTION = 1024;
    /**
     * Key in the default SharedPreferences; once it is true, GEOFENCE_NOT_AVAILABLE no longer
     * triggers a settings check.
     */
    private static final String PREFERENCE_LOCATION_CHECKED = "geofencing_location_checked";
    /**
     * Targets GeofenceTransitionsIntentService and is built on the application context. The same
     * instance is used for adding and removing, and removing by it drops every geofence registered
     * with it.
     */
    private final PendingIntent mPendingIntent;
    private GeofencingRequest mGeofenceRequest;
    private Geofence mGeofence;
    private GoogleApiClientProvider mGoogleApiClientProvider;
    private FragmentActivity mActivity;
    private Callback mCallback;
    /**
     * Changed only through setIsInGeofencing.
     */
    private boolean mIsInGeofencing;
    /**
     * Acts only on RESOLUTION_REQUIRED and only while an activity is set; any other settings
     * outcome is ignored.
     */
    private final ResultCallback<LocationSettingsResult> mLocationSettingsResultCallback = locationSettingsResult -> {
        if (mActivity != null) {
            final Status status = locationSettingsResult.getStatus();
            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                resolveLocationRequestFailure(status, mActivity);
            }
        }
    };
    /**
     * Receives the results of both addGeofences and removeGeofences. Failures other than
     * GEOFENCE_NOT_AVAILABLE are only passed to log.
     */
    private final ResultCallback<Status> mRequestResultCallback = status -> {
        if (!status.isSuccess()) {
            if (status.getStatusCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                if (mGoogleApiClientProvider != null && mActivity != null) {
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    if (!preferences.getBoolean(PREFERENCE_LOCATION_CHECKED, false)) {
                        // The flag is written before the check is issued, so the check is
                        // attempted at most once.
                        preferences.edit().putBoolean(PREFERENCE_LOCATION_CHECKED, true).apply();
                        final GoogleApiClient client = mGoogleApiClientProvider.getGoogleApiClient();
                        resolveGeofenceLocationSettings(client, mLocationSettingsResultCallback);
                    }
                }
            } else {
                final String errorMessage = GeofenceStatusCodes.getStatusCodeString(status.getStatusCode());
                log(errorMessage);
            }
        }
    };

    interface Callback {
        void onGeofencingChanged(boolean isInGeofencing);
    }

    GeofencingHelper(final Context context) {
        final Context appContext = context.getApplicationContext();
        final Intent intent = new Intent(appContext, GeofenceTransitionsIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its
        // extras.
        mPendingIntent = PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    boolean isInGeofencing() {
        return mIsInGeofencing;
    }

    void setGoogleApiClientProvider(final GoogleApiClientProvider provider) {
        mGoogleApiClientProvider = provider;
    }

    void setFragmentActivity(final FragmentActivity fragmentActivity) {
        mActivity = fragmentActivity;
    }

    void setCallback(final Callback callback) {
        mCallback = callback;
    }

    /**
     * Only rebuilds the request. Play services learns of the new fence on the next start,
     * connection or permission grant, and nothing here removes the previously registered one.
     */
    void setArena(final Arena arena) {
        if (arena == null) {
            log("setArena null");
            mGeofence = null;
        } else {
            log("setArena " + arena.getGeo());
            mGeofence = arena.getGeofence();
        }
        resolveGeofenceRequest();
    }

    void start() {
        // Does nothing unless the provider, request and activity are set and the client is
        // connected.
        registerGeofencing();
    }

    void stop() {
        // The callback hears false before the removal is requested.
        setIsInGeofencing(false);
        unregisterGeofencing();
    }

    private void resolveGeofenceRequest() {
        if (mGeofence == null) {
            mGeofenceRequest = null;
        } else {
            final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            // With INITIAL_TRIGGER_ENTER, Play services sends an enter transition right away if
            // the device is already inside, so the flag is set without waiting for a border
            // crossing.
            mGeofenceRequest = builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofence(mGeofence)
                    .build();
        }
    }

    void onGoogleApiGeofencingEvent(final GoogleApiGeofencingEvent event) {
        // Events for other request IDs are ignored, and transitions other than enter and exit
        // leave the flag unchanged.
        if (mGeofence != null && event.contains(mGeofence.getRequestId())) {
            log("onGoogleApiGeofencingEvent current " + event.getTransition());
            if (event.getTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
                setIsInGeofencing(true);
            } else if (event.getTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
                setIsInGeofencing(false);
            }
        }
    }

    void onGoogleApiConnectedEvent(final GoogleApiConnectedEvent event) {
        log("onGoogleApiConnectedEvent");
        // Reset to false before registering again; if the device is inside, the initial enter
        // trigger sets it back to true.
        setIsInGeofencing(false);
        registerGeofencing();
    }

    void onGoogleApiConnectionFailedEvent(final GoogleApiConnectionFailedEvent event) {
        log("onGoogleApiConnectionFailedEvent");
        setIsInGeofencing(false);
        unregisterGeofencing();
    }

    void onGoogleApiConnectionSuspendedEvent(final GoogleApiConnectionSuspendedEvent event) {
        log("onGoogleApiConnectionSuspendedEvent");
        setIsInGeofencing(false);
        unregisterGeofencing();
    }

    void onPermissionGrantedEvent(final PermissionGrantedEvent event) {
        log("onPermissionGrantedEvent");
        // Reacts only to a grant of ACCESS_FINE_LOCATION under this helper's request code.
        if (hasLocationPermissionGranted(event)) {
            setIsInGeofencing(false);
            registerGeofencing();
        }
    }

    private void registerGeofencing() {
        if (mGoogleApiClientProvider != null && mGeofenceRequest != null && mActivity != null) {
            log("registerGeofencing");
            final GoogleApiClient client = mGoogleApiClientProvider.getGoogleApiClient();
            registerGeofencing(client, mActivity, mPendingIntent, mGeofenceRequest, mRequestResultCallback);
        }
    }

    private void unregisterGeofencing() {
        // Needs only the provider, because removal goes by PendingIntent rather than by the
        // current arena.
        if (mGoogleApiClientProvider != null) {
            log("unregisterGeofencing");
            final GoogleApiClient client = mGoogleApiClientProvider.getGoogleApiClient();
            unregisterGeofencing(client, mPendingIntent, mRequestResultCallback);
        }
    }

    private void setIsInGeofencing(final boolean isInGeofencing) {
        // Dispatches only on a change, so two enter events in a row reach the callback once.
        if (mIsInGeofencing != isInGeofencing) {
            log("setIsInGeofencing " + isInGeofencing);
            mIsInGeofencing = isInGeofencing;
            dispatchGeofencingState();
        }
    }

    private void dispatchGeofencingState() {
        if (mCallback != null) {
            mCallback.onGeofencingChanged(mIsInGeofencing);
        }
    }

    private static void resolveLocationRequestFailure(final Status status, final Activity activity) {
        // With no resolution or no activity nothing happens; a SendIntentException is swallowed
        // and the settings stay as they are.
        if (status.hasResolution() && activity != null) {
            try {
                status.startResolutionForResult(activity, REQUEST_CODE_LOCATION_SETTINGS_REQUEST_RESOLUTION);
            } catch (final IntentSender.SendIntentException ignored) {
            }
        }
    }

    private static boolean hasLocationPermissionGranted(final PermissionGrantedEvent event) {
        return event.hasGranted(REQUEST_CODE_GRANT_ACCESS_FINE_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Зарегистрировать геозабор, если разрешен доступ к геолокации или нужно запросить у пользователя.
     */
    private static void registerGeofencing(final GoogleApiClient googleApiClient, final FragmentActivity fragmentActivity, final PendingIntent pendingIntent, final GeofencingRequest geofenceRequest, final ResultCallback<Status> resultCallback) {
        if (googleApiClient.isConnected()) {
            // When grantPermission returns false, nothing is added here, and
            // onPermissionGrantedEvent registers again once the matching grant arrives.
            final boolean hasFineLocationPermission = Compat.grantPermission(fragmentActivity,
                    REQUEST_CODE_GRANT_ACCESS_FINE_LOCATION_PERMISSION,
                    googleApiClient.getContext().getString(R.string.permission_access_fine_location_explanation),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasFineLocationPermission) {
                // A SecurityException from addGeofences is caught, and the fence is then simply
                // not added.
                try {
                    LocationServices.GeofencingApi.addGeofences(googleApiClient, geofenceRequest, pendingIntent)
                            .setResultCallback(resultCallback);
                } catch (final SecurityException ignored) {
                }
            }
        }
    }

    private static void unregisterGeofencing(final GoogleApiClient googleApiClient, final PendingIntent pendingIntent, final ResultCallback<Status> resultCallback) {
        // With a disconnected client nothing is removed.
        if (googleApiClient.isConnected()) {
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, pendingIntent)
                    .setResultCallback(resultCallback);
        }
    }

    private static void resolveGeofenceLocationSettings(final GoogleApiClient googleApiClient, final ResultCallback<LocationSettingsResult> resultCallback) {
        if (googleApiClient.isConnected()) {
            final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            final LocationRequest request = LocationRequest.create();
            // The device settings are checked against a single low-power location request.
            request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            builder.addLocationRequest(request);
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                    .setResultCallback(resultCallback);
        }
    }

    private static void log(final String data) {
    }
}
