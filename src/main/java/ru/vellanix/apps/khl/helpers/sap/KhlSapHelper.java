/*
 * Sends data to the SAP client. One request is an app-install interaction that combines the
 * Firebase messaging token, an optional accurate location, the device id and the ad id. Another is
 * a phone-number marketing profile keyed by device id. The install interaction is skipped when its
 * token equals the one stored in preferences after the last successful post. Timestamps come from
 * the injected TimeProvider and are formatted in UTC. Per-thread formatters are used because the
 * interaction work runs on the io scheduler.
 */
package ru.vellanix.apps.khl.helpers.sap;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.Lifecycle;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.api.SapClient;
import ru.vellanix.apps.khl.gms.SapFirebaseApp;
import ru.vellanix.apps.khl.gms.push.FirebaseTokenProvider;
import ru.vellanix.apps.khl.model.sap.AdditionalID;
import ru.vellanix.apps.khl.model.sap.Interaction;
import ru.vellanix.apps.khl.model.sap.SapContactOriginData;
import ru.vellanix.apps.khl.model.sap.SapInteractionBody;
import ru.vellanix.apps.khl.model.sap.SapMarketingAreas;
import ru.vellanix.apps.khl.model.sap.SapMarketingPermission;
import ru.vellanix.apps.khl.model.sap.SapProfileBody;
import ru.vellanix.apps.khl.model.sap.SapProfileData;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.utils.RxProcessLifecycle;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class KhlSapHelper implements SapHelper {

    /**
     * This preferences key holds the token of the last install interaction that posted
     * successfully.
     */
    private static final String INSTALL_INTERACTION_TOKEN = "install_interaction_token2";

    /**
     * It is the default when no token has been saved. It is also compared by identity against the
     * ad id when the additional IDs are built.
     */
    private static final String NO_TOKEN = "";

    /**
     * A sentinel checked by identity in postInstallInteraction; when it is passed, latitude and
     * longitude are sent as null.
     */
    private static final Location NO_LOCATION = new Location("unknown");

    private static final long LOCATION_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Compared with Location.getAccuracy, which Android reports in meters. Only readings strictly
     * below this value are accepted.
     */
    private static final int LOCATION_ACCEPTABLE_ACCURACY = 42;

    private static final String CONTACT_ORIGIN_AD_ID = "ZADID";

    private static final String CONTACT_ORIGIN_TOKEN = "MOBILE_APP_TOKEN";
    private static final String CONTACT_ORIGIN_DEVICE_ID = "ZDEVICE_ID";

    private static final String MARKETING_AREA_KHL = "KHL";

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance fixed to UTC. The
     * pattern puts a literal -T between the date and the time.
     */
    private final ThreadLocal<DateFormat> mDateFormatTL = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd-'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df;
        }
    };

    /**
     * US symbols keep the decimal separator a dot on any device locale. It writes up to ten
     * fraction digits with no trailing zeros; for example, 37.60 is formatted as "37.6".
     */
    private final ThreadLocal<DecimalFormat> mLocationFormatterTl = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("#.##########", DecimalFormatSymbols.getInstance(Locale.US));
        }
    };

    private final SharedPreferences mPreferences;
    private final SapClient mClient;
    private final KhlLocationProvider mLocationProvider;
    private final DeviceIdProvider mDeviceIdProvider;
    private final AdIdProvider mAdIdProvider;
    private final TimeProvider mTimeProvider;

    public KhlSapHelper(
            SharedPreferences preferences,
            SapClient client,
            TimeProvider timeProvider,
            KhlLocationProvider locationProvider,
            DeviceIdProvider deviceIdProvider,
            AdIdProvider adIdProvider) {
        mClient = client;
        mPreferences = preferences;
        mTimeProvider = timeProvider;
        mLocationProvider = locationProvider;
        mDeviceIdProvider = deviceIdProvider;
        mAdIdProvider = adIdProvider;
    }

    @Override
    public Completable sendFcmTokenIfNeeded() {
        Single<String> fcmToken = FirebaseTokenProvider.token(SapFirebaseApp.getInstance());
        Single<String> adId = mAdIdProvider.getAdId();
        // zip waits for all four sources. An error from the token, the ad id or the device id
        // (NoDeviceIdException) fails the whole completable. location() cannot error, because
        // failures become NO_LOCATION.
        return Single.zip(fcmToken, location(), deviceId(), adId, InteractionData::new).flatMapCompletable(this::sendSapInstallInteraction);
    }

    @Override
    public Completable track(String token) {
        return mClient.track(token);
    }

    @Override
    public Completable sendPhoneNumber(String phoneNumber) {
        // A missing device id fails with NoDeviceIdException before any request is built; the
        // profile post runs on the io scheduler.
        return deviceId().flatMapCompletable(deviceId -> sendSapProfile(phoneNumber, deviceId).subscribeOn(Schedulers.io()));
    }

    private Completable sendSapProfile(String phoneNumber, String deviceId) {
        // Only a missing leading plus sign is added; for example, "12345" becomes "+12345". A null
        // number would throw here.
        String formattedPhone = formatPhone(phoneNumber);
        String formattedTimestampString = utcTimestampString();
        SapContactOriginData origin = new SapContactOriginData(CONTACT_ORIGIN_DEVICE_ID, deviceId, formattedTimestampString, formattedPhone);
        SapMarketingAreas marketingAreaData = new SapMarketingAreas(MARKETING_AREA_KHL);
        SapMarketingPermission permission = new SapMarketingPermission("MOBILE", formattedPhone, "N", "SMS", formattedTimestampString);
        SapProfileData data = new SapProfileData(origin, marketingAreaData, new SapMarketingPermission[]{permission});
        SapProfileBody body = new SapProfileBody(new SapProfileData[]{data});
        return mClient.postProfile(body);
    }

    private Completable sendSapInstallInteraction(InteractionData data) {
        // defer reads the stored token at subscription time. The token is saved only after the
        // post completes, so a failed post leaves the old value and the next run tries again.
        return Completable.defer(() -> {
            String sentToken = sentInstallInteractionToken();
            if (ObjectsCompat.equals(data.token, sentToken)) {
                return Completable.complete();
            }
            return postInstallInteraction(data.token, data.location, data.deviceId, data.adId).doOnCompleted(() -> saveInstallInteractionToken(data.token));
        }).subscribeOn(Schedulers.io());
    }

    private Completable postInstallInteraction(String fcmToken, Location location, String deviceId, String adId) {
        // Device id and token mappings are always sent. The ad-id mapping is appended third only
        // when the ad id is not the NO_TOKEN instance.
        AdditionalID deviceIdMapping = new AdditionalID(deviceId, CONTACT_ORIGIN_DEVICE_ID, null, null);
        AdditionalID firebaseTokenMapping = new AdditionalID(fcmToken, CONTACT_ORIGIN_TOKEN, "Y", utcTimestampString());
        AdditionalID[] additionalIdArray;
        if (adId == NO_TOKEN) {
            additionalIdArray = new AdditionalID[]{deviceIdMapping, firebaseTokenMapping};
        } else {
            AdditionalID adIdMapping = new AdditionalID(adId, CONTACT_ORIGIN_AD_ID, null, null);
            additionalIdArray = new AdditionalID[]{deviceIdMapping, firebaseTokenMapping, adIdMapping};
        }
        String lat = null, log = null;
        // Coordinates go through the locale-independent formatter so the server always gets
        // dot-separated decimals.
        if (location != NO_LOCATION) {
            DecimalFormat formatter = mLocationFormatterTl.get();
            lat = formatter.format(location.getLatitude());
            log = formatter.format(location.getLongitude());
        }
        Interaction interaction = Interaction.builder()
                .interactionContactOrigin(CONTACT_ORIGIN_TOKEN)
                .interactionContactId(fcmToken)
                .communicationMedium("MOBILE_APP")
                .interactionType("MOB_APP_INSTALLED")
                .interactionTimeStampUTC(utcTimestampString())
                .marketingArea(MARKETING_AREA_KHL)
                .interactionLatitude(lat)
                .interactionLongitude(log).interactionDeviceName(Build.DEVICE)
                .build();
        SapInteractionBody body = new SapInteractionBody(additionalIdArray, interaction);
        return mClient.postInteractions(body);
    }

    private String sentInstallInteractionToken() {
        return mPreferences.getString(INSTALL_INTERACTION_TOKEN, NO_TOKEN);
    }

    private void saveInstallInteractionToken(String token) {
        // apply writes asynchronously. A check started at once in another process could still see
        // the old token.
        mPreferences.edit().putString(INSTALL_INTERACTION_TOKEN, token).apply();
    }

    private String utcTimestampString() {
        long currentTimeMs = mTimeProvider.getTimeMs();
        return mDateFormatTL.get().format(currentTimeMs);
    }

    // Waits for an accurate location only while the app is resumed; falls back to NO_LOCATION on timeout or error
    private Single<Location> location() {
        // first() completes this stream with the first reading that meets the accuracy threshold.
        final Observable<Location> accurateLocation = mLocationProvider.randomSourceLocation().filter(new Func1<Location, Boolean>() {
            @Override
            public Boolean call(Location location) {
                return location.getAccuracy() < LOCATION_ACCEPTABLE_ACCURACY;
            }
        }).first();
        // distinctUntilChanged stops repeated states from restarting the location search.
        // switchMap drops the location subscription when the app leaves the resumed state and
        // starts a new one on return. The timeout counts from subscription, so time spent in the
        // background uses up the same ten seconds.
        return RxProcessLifecycle.state()
                .map(new Func1<Lifecycle.State, Boolean>() {
                    @Override
                    public Boolean call(Lifecycle.State state) {
                        return state.isAtLeast(Lifecycle.State.RESUMED);
                    }
                })
                .distinctUntilChanged()
                .switchMap(new Func1<Boolean, Observable<? extends Location>>() {
                    @Override
                    public Observable<? extends Location> call(Boolean resumed) {
                        return !resumed ? Observable.<Location>empty() : accurateLocation;
                    }
                })
                .first()
                .timeout(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .onErrorReturn(new Func1<Throwable, Location>() {
                    @Override
                    public Location call(Throwable e) {
                        return NO_LOCATION;
                    }
                })
                .toSingle();
    }

    private Single<String> deviceId() {
        // Read on each subscription; embedded newlines are removed, and a null id becomes a
        // NoDeviceIdException error.
        return Single.defer(() -> {
            String id = removeNewlines(mDeviceIdProvider.getId());
            return id == null ? Single.error(new SapHelper.NoDeviceIdException()) : Single.just(id);
        });
    }

    private String removeNewlines(String s) {
        return s == null ? null : s.replace("\n", "");
    }

    private String formatPhone(String phoneNumber) {
        return !phoneNumber.startsWith("+") ? "+" + phoneNumber : phoneNumber;
    }

    /**
     * Carries the four zipped values into sendSapInstallInteraction in one object.
     */
    private static class InteractionData {
        private final String token;
        private final Location location;
        private final String deviceId;
        private final String adId;

        public InteractionData(String token, Location location, String deviceId, String adId) {
            this.token = token;
            this.location = location;
            this.deviceId = deviceId;
            this.adId = adId;
        }
    }
}
