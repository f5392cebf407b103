package preferences;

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

import app.push.MessagingToken;
import app.push.TokenSource;

import location.LocationTracker;

import ru.vellanix.apps.khl.api.KonnektuClient;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.model.konnektu.AdditionalID;
import ru.vellanix.apps.khl.model.konnektu.ContactOriginData;
import ru.vellanix.apps.khl.model.konnektu.Interaction;
import ru.vellanix.apps.khl.model.konnektu.KonnektuInteractionBody;
import ru.vellanix.apps.khl.model.konnektu.KonnektuProfileBody;
import ru.vellanix.apps.khl.model.konnektu.MarketingAreas;
import ru.vellanix.apps.khl.model.konnektu.MarketingPermission;
import ru.vellanix.apps.khl.model.konnektu.ProfileData;
import time.clock.Clock;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import app.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.utils.RxProcessLifecycle;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * The KonnektuHelper of AppComponent: the same requests as KhlKonnektuHelper, built from the
 * component's clock, location tracker, device id, ad id and token sources.
 */
public final class SettingsStoreImpl implements KonnektuHelper {

    private static final String MARKETING_AREA_KHL = "KHL";

    private static final String CONTACT_ORIGIN_AD_ID = "ZADID";

    private static final String CONTACT_ORIGIN_DEVICE_ID = "ZDEVICE_ID";

    private static final String CONTACT_ORIGIN_TOKEN = "MOBILE_APP_TOKEN";

    private static final long LOCATION_TIMEOUT_MS = 10_000;

    private static final int LOCATION_ACCEPTABLE_ACCURACY = 42;

    private static final Location NO_LOCATION = new Location("unknown");

    private static final String NO_TOKEN = "";

    private static final String INSTALL_INTERACTION_TOKEN = "install_interaction_token3";

    private final KonnektuClient mClient;

    private final SharedPreferences mPreferences;

    private final Clock mTimeProvider;

    private final LocationTracker mLocationProvider;

    private final DeviceIdProvider mDeviceIdProvider;

    private final AdIdProvider mAdIdProvider;

    private final TokenSource mMessagingTokenProvider;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance fixed to UTC.
     */
    private final ThreadLocal<DateFormat> mDateFormatTL = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df;
        }
    };

    /**
     * Locale.US symbols force a dot as the decimal separator whatever the device locale; up to ten
     * fraction digits, trailing zeros dropped, so 55.75 stays "55.75".
     */
    private final ThreadLocal<DecimalFormat> mLocationFormatterTl = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("#.##########", DecimalFormatSymbols.getInstance(Locale.US));
        }
    };

    public SettingsStoreImpl(final SharedPreferences preferences,
                             final KonnektuClient client,
                             final Clock timeProvider,
                             final LocationTracker locationProvider,
                             final DeviceIdProvider deviceIdProvider,
                             final AdIdProvider adIdProvider,
                             final TokenSource messagingTokenProvider) {
        mClient = client;
        mPreferences = preferences;
        mTimeProvider = timeProvider;
        mLocationProvider = locationProvider;
        mDeviceIdProvider = deviceIdProvider;
        mAdIdProvider = adIdProvider;
        mMessagingTokenProvider = messagingTokenProvider;
    }

    @Override
    public Completable sendMessagingTokenIfNeeded() {
        final Single<String> token = mMessagingTokenProvider.provide().map(MessagingToken::getToken);
        final Single<String> adId = mAdIdProvider.getAdId();
        // All four sources must emit; a missing device id fails the whole chain, while location
        // never fails because it falls back to NO_LOCATION.
        return Single.zip(token, location(), deviceId(), adId, InteractionData::new)
                .flatMapCompletable(this::sendInstallInteraction);
    }

    @Override
    public Completable track(final String eventJson) {
        // Always completes without sending anything.
        return Completable.complete();
    }

    @Override
    public Completable sendPhoneNumber(final String phone) {
        return deviceId().flatMapCompletable(deviceId -> sendProfile(phone, deviceId).subscribeOn(Schedulers.io()));
    }

    private Completable sendProfile(final String phone, final String deviceId) {
        final String phoneFormatted = formatPhone(phone);
        final String timestamp = utcTimestampString();
        final ContactOriginData contactOrigin = new ContactOriginData(CONTACT_ORIGIN_DEVICE_ID, deviceId, timestamp, phoneFormatted);
        final MarketingAreas marketingAreas = new MarketingAreas(MARKETING_AREA_KHL);
        final MarketingPermission[] tmp = {
                new MarketingPermission("MOBILE", phoneFormatted, "N", "SMS", timestamp)
        };
        final ProfileData d = new ProfileData(contactOrigin, marketingAreas, tmp);
        final KonnektuProfileBody body = new KonnektuProfileBody(new ProfileData[] {d});
        return mClient.postProfile(body);
    }

    /**
     * The stored token is read inside defer so the comparison happens at subscription time, not
     * when the chain is built.
     */
    private Completable sendInstallInteraction(final InteractionData d) {
        return Completable.defer(() ->
                ObjectsCompat.equals(d.token, sentInstallInteractionToken()) ?
                        Completable.complete() :
                        postInstallInteraction(d.token, d.location, d.deviceId, d.adId)
                                .doOnCompleted(() -> saveInstallInteractionToken(d.token)))
                .subscribeOn(Schedulers.io());
    }

    private Completable postInstallInteraction(final String token,
                                               final Location location,
                                               final String deviceId,
                                               final String adId) {
        final AdditionalID additionalIdDeviceId = new AdditionalID(deviceId, CONTACT_ORIGIN_DEVICE_ID, null, null);
        final AdditionalID additionalIdToken = new AdditionalID(token, CONTACT_ORIGIN_TOKEN, "Y", utcTimestampString());
        final AdditionalID adIdContactOrigin;
        final AdditionalID[] contactOrigins;
        // Reference comparison: only the NO_TOKEN instance itself is treated as absent, an equal
        // empty string from elsewhere is still sent.
        if (adId != NO_TOKEN) {
            adIdContactOrigin = new AdditionalID(adId, CONTACT_ORIGIN_AD_ID, null, null);
            contactOrigins = new AdditionalID[] { additionalIdDeviceId, additionalIdToken, adIdContactOrigin };
        } else {
            contactOrigins = new AdditionalID[] { additionalIdDeviceId, additionalIdToken };
        }


        final String longitude;
        final String latitude;
        // Reference comparison against the sentinel returned on timeout or error; a real fix is
        // never this instance.
        if (location == NO_LOCATION) {
            longitude = null;
            latitude = null;
        } else {
            final DecimalFormat formatter = mLocationFormatterTl.get();
            latitude = formatter.format(location.getLatitude());
            longitude = formatter.format(location.getLongitude());
        }

        final Interaction interaction = Interaction.builder()
                .interactionContactOrigin(CONTACT_ORIGIN_TOKEN)
                .interactionContactId(token)
                .communicationMedium("MOBILE_APP")
                .interactionType("MOB_APP_INSTALLED")
                .interactionTimeStampUTC(utcTimestampString())
                .marketingArea(MARKETING_AREA_KHL)
                .interactionLatitude(latitude)
                .interactionLongitude(longitude)
                .interactionDeviceName(Build.DEVICE)
                .build();

        final KonnektuInteractionBody body = new KonnektuInteractionBody(contactOrigins, interaction);
        return mClient.postInteractions(body);
    }

    private String sentInstallInteractionToken() {
        return mPreferences.getString(INSTALL_INTERACTION_TOKEN, NO_TOKEN);
    }

    private void saveInstallInteractionToken(final String token) {
        mPreferences.edit().putString(INSTALL_INTERACTION_TOKEN, token).apply();
    }

    private String utcTimestampString() {
        final long timeMs = mTimeProvider.now();
        return mDateFormatTL.get().format(timeMs);
    }

    private Single<Location> location() {
        // Takes the first fix whose accuracy is below 42, ignoring coarser ones.
        final Observable<Location> recentLocation =
                ((Observable<Location>) mLocationProvider.locations())
                        .filter(l -> l.getAccuracy() < LOCATION_ACCEPTABLE_ACCURACY)
                        .first();
        // Locations are requested only while the process is at least RESUMED; dropping to
        // background switches to an empty source and cancels the request.
        return RxProcessLifecycle.state()
                .map(s -> s.isAtLeast(Lifecycle.State.RESUMED))
                .distinctUntilChanged()
                .switchMap(r -> r ? recentLocation : Observable.empty())
                .first()
                .timeout(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .onErrorReturn(e -> NO_LOCATION)
                .toSingle();
    }

    private Single<String> deviceId() {
        return Single.defer(() -> {
            // Newlines are stripped from the provider value before it is sent.
            final String deviceId = removeNewlines(mDeviceIdProvider.getId());
            // Null id becomes an error so callers fail instead of sending a null contact id.
            return null == deviceId ? Single.error(new NoDeviceIdException()) : Single.just(deviceId);
        });
    }

    private String removeNewlines(final String s) {
        return s == null ? null : s.replace("\n", "");
    }

    private String formatPhone(final String phone) {
        // Only prepends "+"; "79001234567" becomes "+79001234567", other characters are kept as
        // is. A null phone throws.
        return !phone.startsWith("+") ? "+" + phone : phone;
    }

    /**
     * Holder for the four zipped values feeding one install interaction.
     */
    private static class InteractionData {
        private final String token;
        private final Location location;
        private final String deviceId;
        private final String adId;

        public InteractionData(final String token, final Location location, final String deviceId, final String adId) {
            this.token = token;
            this.location = location;
            this.deviceId = deviceId;
            this.adId = adId;
        }
    }
}
