/*
 * Builds and hands out the app's network clients, data providers and helpers, with one factory per
 * application context. Most objects are created lazily on first request and reused after that.
 * Each public getter either calls getOrInit, which locks the given AtomicReference and builds and
 * caches the object once through a create method, or builds a fresh object on every call. Create
 * methods get their dependencies through the other getters, so one request can build a chain:
 * eventProvider builds khlClient, which builds httpClient, deviceIdProvider, agreementProvider,
 * localeProvider and tournamentIdProvider. The context is held only weakly, and getContext throws
 * once it has been collected.
 */
package ru.vellanix.apps.khl.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.analytics.tracking.TrackingHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.KonnektuClient;
import ru.vellanix.apps.khl.api.SapClient;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.helpers.konnektu.KhlKonnektuHelper;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.helpers.sap.KhlSapHelper;
import ru.vellanix.apps.khl.helpers.sap.SapHelper;
import ru.vellanix.apps.khl.messaging.KonnektuMessagingTokenProviderFactory;
import ru.vellanix.apps.khl.messaging.MessagingTokenProvider;
import ru.vellanix.apps.khl.messaging.MessagingTokenProviderFactory;
import ru.vellanix.apps.khl.model.time.ServerTimeProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.network.KhlNetworkClientFactory;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.adidprovider.KhlAdIdProvider;
import ru.vellanix.apps.khl.providers.adprovider.AdProvider;
import ru.vellanix.apps.khl.providers.adprovider.KhlAdProvider;
import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.providers.agreement.KhlAgreementProvider;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.commondata.KhlCommonDataProvider;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.customization.FilterCustomizer;
import ru.vellanix.apps.khl.providers.customization.KhlCustomizationProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProviderFactory;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.providers.event.KhlEventProvider;
import ru.vellanix.apps.khl.providers.locale.KhlLocaleProvider;
import ru.vellanix.apps.khl.providers.locale.LocaleProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.providers.metainfo.KhlMetainfoProvider;
import ru.vellanix.apps.khl.providers.metainfo.MetainfoProvider;
import ru.vellanix.apps.khl.providers.player.KhlPlayerProvider;
import ru.vellanix.apps.khl.providers.player.PlayerProvider;
import ru.vellanix.apps.khl.providers.playerstats.KhlPlayerStatsProvider;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import ru.vellanix.apps.khl.providers.realtimemessage.mqtt.MqttMessageProvider;
import ru.vellanix.apps.khl.providers.scoresettings.KhlScoreSettingsProvider;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.providers.team.KhlTeamProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.providers.tournament.KhlTournamentIdProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.providers.video.KhlVideoProvider;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.utils.function.Supplier;

/**
 * Instances come only from getInstance, because the constructor is private.
 */
public final class KhlProvidersFactory implements ProvidersFactory {

    /**
     * Keyed by the application context. Weak keys let an entry drop once its context is collected,
     * and because each factory holds the context only through a WeakReference, the value does not
     * keep its own key alive.
     */
    private static final WeakHashMap<Context, ProvidersFactory> INSTANCES = new WeakHashMap<>();

    /**
     * Held weakly so the factory does not keep the context alive; every use goes through
     * getContext.
     */
    private final WeakReference<Context> mContext;

    private final MessagingTokenProviderFactory mMessagingTokenProviderFactory;
    private final DeviceIdProviderFactory mDeviceIdProviderFactory;

    /**
     * Each AtomicReference is both the cache slot and the lock that getOrInit synchronizes on.
     * Different members are therefore built under different locks, and a build only blocks getters
     * whose members it needs.
     */
    private final AtomicReference<OkHttpClient> mHttpClientRef = new AtomicReference<>();
    private final AtomicReference<EventProvider> mEventProviderRef = new AtomicReference<>();
    private final AtomicReference<LocaleProvider> mLocaleProviderRef = new AtomicReference<>();

    private final AtomicReference<KhlClient> mKhlClientRef = new AtomicReference<>();
    private final AtomicReference<MastercardClient> mMastercardClientRef = new AtomicReference<>();
    private final AtomicReference<KonnektuClient> mKonnektuClientRef = new AtomicReference<>();

    private final AtomicReference<MastercardOngoingMatchesProvider> mOngoingMatchesProviderRef = new AtomicReference<>();
    private final AtomicReference<CustomizationProvider> mCustomizationProviderRef = new AtomicReference<>();
    private final AtomicReference<TeamProvider> mTeamProviderRef = new AtomicReference<>();
    private final AtomicReference<VideoProvider> mVideoProviderRef = new AtomicReference<>();
    private final AtomicReference<FilterCustomizer> mFilterCustomizerReference = new AtomicReference<>();
    private final AtomicReference<PlayerStatsProvider> mPlayerStatsProviderRef = new AtomicReference<>();
    private final AtomicReference<AdProvider> mAdProviderRef = new AtomicReference<>();
    private final AtomicReference<CommonDataProvider> mCommonDataProviderRef = new AtomicReference<>();
    private final AtomicReference<TournamentIdProvider> mTournamentIdProviderAtomicRef = new AtomicReference<>();
    private final AtomicReference<RealtimeMessageProvider> mRealtimeMessageProviderRef = new AtomicReference<>();

    private final AtomicReference<AgreementProvider> mAgreementProviderRef = new AtomicReference<>();
    private final AtomicReference<DeviceIdProvider> mDeviceIdProviderRef = new AtomicReference<>();
    private final AtomicReference<ScoreSettingsProvider> mScoreSettingsProviderRef = new AtomicReference<>();
    /**
     * Stores a WeakReference rather than the provider itself, so the PlayerProvider can be
     * collected when no caller holds it; getOrInitWeak then builds a new one.
     */
    private final AtomicReference<WeakReference<PlayerProvider>> mPlayerProviderRef = new AtomicReference<>();

    /**
     * Only getInstance calls this, passing a weak reference to the application context.
     */
    private KhlProvidersFactory(WeakReference<Context> context) {
        mContext = context;
        mMessagingTokenProviderFactory = new MessagingTokenProviderFactory();
        mDeviceIdProviderFactory = new DeviceIdProviderFactory();
    }

    @Override
    public TimeProvider timeProvider() {
        // Not cached here; it returns the ServerTimeProvider singleton, the same clock that
        // createHttpClient hands to the network client.
        return ServerTimeProvider.getInstance();
    }

    @Override
    public OkHttpClient httpClient() {
        return getOrInit(mHttpClientRef, this::createHttpClient);
    }

    private OkHttpClient createHttpClient() {
        return KhlNetworkClientFactory.createHttpClient(getContext(), ServerTimeProvider.getInstance());
    }

    @Override
    public EventProvider eventProvider() {
        return getOrInit(mEventProviderRef, this::createEventProvider);
    }

    private EventProvider createEventProvider() {
        // Building this also builds khlClient and realtimeMessageProvider, whose
        // commonDataProvider reuses that same cached khlClient.
        return new KhlEventProvider(khlClient(), realtimeMessageProvider(), localeProvider());
    }

    @Override
    public KhlClient khlClient() {
        return getOrInit(mKhlClientRef, this::createKhlClient);
    }

    private KhlClient createKhlClient() {
        // Every argument getter here is cached except messagingTokenProvider, which creates a new
        // token provider for this client; deviceIdProvider builds agreementProvider first if
        // needed.
        return new KhlClient(
                getContext(),
                httpClient(),
                deviceIdProvider(),
                localeProvider(),
                tournamentIdProvider(),
                messagingTokenProvider()
        );
    }

    @Override
    public MastercardClient mastercardClient() {
        return getOrInit(mMastercardClientRef, this::createMastercardClient);
    }

    private MastercardClient createMastercardClient() {
        // The clock is passed as a method reference bound to the ServerTimeProvider singleton. The
        // tournament id provider is taken from AppComponent rather than from this factory's
        // tournamentIdProvider.
        return new MastercardClient(getContext(), httpClient(), timeProvider()::getTimeMs,
                app.di.AppComponent.getInstance(getContext()).getTournamentIdProvider());
    }

    @Override
    public KonnektuClient konnektuClient() {
        return getOrInit(mKonnektuClientRef, this::createKonnektuClient);
    }

    private KonnektuClient createKonnektuClient() {
        return new KonnektuClient(httpClient());
    }

    @Override
    public RealtimeMessageProvider realtimeMessageProvider() {
        return getOrInit(mRealtimeMessageProviderRef, this::createRealtimeMessageProvider);
    }

    private RealtimeMessageProvider createRealtimeMessageProvider() {
        // The configuration carries the broker user name and password that MqttMessageProvider
        // connects with.
        MqttMessageProvider.Configuration configuration =
                new MqttMessageProvider.Configuration(
                        "broker_user",
                        "<MQTT_BROKER_PASSWORD>"
                );
        return new MqttMessageProvider(
                getContext(),
                commonDataProvider(),
                GsonFactory.create(),
                configuration
        );
    }

    @Override
    public LocaleProvider localeProvider() {
        return getOrInit(mLocaleProviderRef, this::createLocaleProvider);
    }

    private LocaleProvider createLocaleProvider() {
        return new KhlLocaleProvider(getContext());
    }

    @Override
    public DeviceIdProvider deviceIdProvider() {
        return getOrInit(mDeviceIdProviderRef, this::createDeviceIdProvider);
    }

    private DeviceIdProvider createDeviceIdProvider() {
        // The device id provider depends on agreementProvider, which is built and cached first if
        // it is not already present.
        return mDeviceIdProviderFactory.create(getContext(), agreementProvider());
    }

    @Override
    public AgreementProvider agreementProvider() {
        return getOrInit(mAgreementProviderRef, this::createAgreementProvider);
    }

    private AgreementProvider createAgreementProvider() {
        return new KhlAgreementProvider(getContext());
    }

    @Override
    public KonnektuHelper konnektuHelper() {
        // Each call builds a new helper, location provider, ad id provider and Konnektu messaging
        // token provider. The Konnektu client and device id provider are the shared cached
        // instances.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        KhlLocationProvider locationProvider = new KhlLocationProvider(getContext());
        return new KhlKonnektuHelper(
                preferences,
                konnektuClient(),
                timeProvider(),
                locationProvider,
                deviceIdProvider(),
                adIdProvider(),
                konnektuMessagingTokenProvider()
        );
    }

    @Override
    public SapHelper sapHelper() {
        // Not cached, like konnektuHelper(): each call builds a new helper and SAP client.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The SapClient wraps the shared cached httpClient, while the location and ad id providers
        // are new on each call.
        return new KhlSapHelper(
                preferences,
                new SapClient(httpClient()),
                timeProvider(),
                new KhlLocationProvider(getContext()),
                deviceIdProvider(),
                adIdProvider()
        );
    }

    @Override
    public MastercardOngoingMatchesProvider mastercardOngoingMatchesProvider() {
        return getOrInit(mOngoingMatchesProviderRef, this::createMastercardOngoingMatchesProvider);
    }

    private MastercardOngoingMatchesProvider createMastercardOngoingMatchesProvider() {
        return new MastercardOngoingMatchesProvider(mastercardClient(), timeProvider()::getTimeMs);
    }

    @Override
    public PlayerProvider playerProvider() {
        // Uses the weak cache, so a caller must keep the returned provider referenced to go on
        // receiving the same instance.
        return getOrInitWeak(mPlayerProviderRef, this::createPlayerProvider);
    }

    private PlayerProvider createPlayerProvider() {
        return new KhlPlayerProvider(khlClient());
    }

    @Override
    public MessagingTokenProvider messagingTokenProvider() {
        // Returns a new provider on each call; only the factory that creates it is made once, in
        // the constructor.
        return mMessagingTokenProviderFactory.create(getContext());
    }

    @Override
    public MessagingTokenProvider konnektuMessagingTokenProvider() {
        // Unlike messagingTokenProvider, the factory itself is also created anew on every call.
        return new KonnektuMessagingTokenProviderFactory().create(getContext());
    }

    @Override
    public CustomizationProvider customizationProvider() {
        // The provider is fetched first so that the FilterCustomizer can be built around it.
        CustomizationProvider customizationProvider =
                getOrInit(mCustomizationProviderRef, this::createCustomizationProvider);

        // The check and creation run under this reference's own lock, so concurrent first calls
        // create and start only one FilterCustomizer. start() runs before the reference is set; if
        // it throws, nothing is stored and the next call tries again.
        synchronized (mFilterCustomizerReference) {
            final FilterCustomizer filterCustomizer = mFilterCustomizerReference.get();
            if (filterCustomizer == null) {
                final FilterCustomizer newFilterCustomizer = createFilterCustomizer(customizationProvider);
                newFilterCustomizer.start();
                mFilterCustomizerReference.set(newFilterCustomizer);
            }
        }
        return customizationProvider;
    }

    private CustomizationProvider createCustomizationProvider() {
        return new KhlCustomizationProvider(getContext());
    }

    private FilterCustomizer createFilterCustomizer(CustomizationProvider customizationProvider) {
        return new FilterCustomizer(getContext(), customizationProvider);
    }

    @Override
    public ScoreSettingsProvider scoreSettingsProvider() {
        return getOrInit(mScoreSettingsProviderRef, this::createScoreSettingsProvider);
    }

    private ScoreSettingsProvider createScoreSettingsProvider() {
        return new KhlScoreSettingsProvider(getContext());
    }

    @Override
    public TeamProvider teamProvider() {
        return getOrInit(mTeamProviderRef, this::createTeamProvider);
    }

    private TeamProvider createTeamProvider() {
        return new KhlTeamProvider(khlClient(), commonDataProvider());
    }

    @Override
    public VideoProvider videoProvider() {
        return getOrInit(mVideoProviderRef, this::createVideoProvider);
    }

    @Override
    public MetainfoProvider metainfoProvider() {
        // Not cached: each call wraps the shared khlClient and httpClient in a new provider.
        return new KhlMetainfoProvider(khlClient(), httpClient());
    }

    @Override
    public AdIdProvider adIdProvider() {
        // New on each call, whereas adProvider keeps the instance it received when it was created.
        return new KhlAdIdProvider(getContext());
    }

    private VideoProvider createVideoProvider() {
        return new KhlVideoProvider(khlClient(), commonDataProvider());
    }

    @Override
    public PlayerStatsProvider playerStatsProvider() {
        return getOrInit(mPlayerStatsProviderRef, this::createPlayerStatsProvider);
    }

    private PlayerStatsProvider createPlayerStatsProvider() {
        // Builds eventProvider, and with it the whole khlClient chain, if these are not already
        // present.
        return new KhlPlayerStatsProvider(eventProvider());
    }

    @Override
    public AdProvider adProvider() {
        return getOrInit(mAdProviderRef, this::createAdProvider);
    }

    private AdProvider createAdProvider() {
        // The cached ad provider keeps one ad id provider and one metainfo provider for its
        // lifetime, even though those two getters create new objects on each call.
        return new KhlAdProvider(getContext(), adIdProvider(), metainfoProvider());
    }

    @Override
    public CommonDataProvider commonDataProvider() {
        return getOrInit(mCommonDataProviderRef, this::createCommonDataProvider);
    }

    private CommonDataProvider createCommonDataProvider() {
        return new KhlCommonDataProvider(khlClient());
    }

    @Override
    public TournamentIdProvider tournamentIdProvider() {
        return getOrInit(mTournamentIdProviderAtomicRef, this::createTournamentIdProvider);
    }

    private TournamentIdProvider createTournamentIdProvider() {
        return new KhlTournamentIdProvider(getContext());
    }

    @Override
    public TrackingHelper trackingHelper() {
        // A new TrackingHelper on every call; nothing is cached.
        return createTrackingHelper();
    }

    private TrackingHelper createTrackingHelper() {
        return new TrackingHelper(getContext());
    }

    private Context getContext() {
        // Only a weak reference is kept, so the context may already be gone; callers then get an
        // IllegalStateException instead of a null.
        Context context = mContext.get();
        if (context == null) {
            throw new IllegalStateException("Can't use factory with dead context");
        }
        return context;
    }

    /**
     * The lookup and creation happen under the ref's monitor, so for a given ref the supplier runs
     * only until it first returns a non-null value. If it throws or returns null, nothing is
     * cached and the next call tries again. Suppliers call other getters, so they take those refs'
     * locks while still holding this one.
     */
    private static <T> T getOrInit(AtomicReference<T> ref, Supplier<T> supplier) {
        synchronized (ref) {
            T value = ref.get();
            if (value == null) {
                value = supplier.get();
                ref.set(value);
            }
            return value;
        }
    }

    /**
     * Works like getOrInit but caches a WeakReference. For example, the first call builds P1, and
     * repeat calls return P1 while some caller holds it. Once P1 has been collected,
     * weakValue.get() is null and the next call builds and stores P2.
     */
    private static <T> T getOrInitWeak(AtomicReference<WeakReference<T>> ref, Supplier<T> supplier) {
        synchronized (ref) {
            WeakReference<T> weakValue = ref.get();
            T value = weakValue == null ? null : weakValue.get();
            if (value == null) {
                value = supplier.get();
                ref.set(new WeakReference<>(value));
            }
            return value;
        }
    }

    public static ProvidersFactory getInstance(Context context) {
        // Turns any activity or service context into the application context, so they all share
        // one factory; a null context throws NullPointerException here.
        context = context.getApplicationContext();

        // The map is locked because WeakHashMap is not synchronized; without the lock, two threads
        // could create two factories for the same context.
        synchronized (INSTANCES) {
            ProvidersFactory instance = INSTANCES.get(context);
            if (instance == null) {
                instance = new KhlProvidersFactory(new WeakReference<>(context));
                INSTANCES.put(context, instance);
            }
            return instance;
        }
    }

}
