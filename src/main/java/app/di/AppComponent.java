package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import analytics.EventWorkScheduler;

import app.common.PresenterFactory;
import app.deviceid.DeviceIdProvider;

import app.content.CommonDataRepository;
import app.content.ContentSource;

import app.data2.ApiDataSource;
import app.data2.DataSource;

import app.eventcache.EventRepository;
import app.eventcache.EventStore;

import app.push.LocalTokenSourceFactory;
import app.push.TokenSource;
import app.push.TokenSourceFactory;

import app.settings.ScoreSettings;
import app.settings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

import app.team.TeamSource;
import app.team.TeamSourceImpl;

import app.tournament.PrefsTournamentIdProvider;
import app.tournament.TournamentIdProvider;

import ads.AdUrlResolver;
import ads.UrlResolver;

import ru.vellanix.apps.khl.analytics.tracking.TrackingHelper;
import ru.vellanix.apps.khl.providers.locale.KhlLocaleProvider;
import ru.vellanix.apps.khl.providers.locale.LocaleProvider;

import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;

import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;
import eventbus.EventStorePlayerStatsProvider;

import feed.metainfo.FeedRepository;
import feed.metainfo.FeedSource;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.providers.agreement.KhlAgreementProvider;

import javax.inject.Provider;

import network.HttpClientFactory;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;

import messaging.MessagingConfig;

import mqtt.client.MqttEventSource;

import okhttp3.OkHttpClient;

import repository.ApiRepository;
import repository.Repository;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.KonnektuClient;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;

import time.clock.Clock;
import time.clock.ServerClock;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.adidprovider.KhlAdIdProvider;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import preferences.SettingsStoreImpl;

import ru.vellanix.apps.khl.providers.customization.FilterCustomizer;

/**
 * One service graph per application context. Most services are built lazily once and cached in
 * per-service AtomicReference slots; some getters build a new object on every call.
 */
public final class AppComponent implements AppComponent2 {

    /**
     * Keyed weakly by the application context. Components hold that context only through a
     * WeakReference, so a value never keeps its own key reachable.
     */
    private static final WeakHashMap<Context, AppComponent2> instances = new WeakHashMap();
    private final LocalTokenSourceFactory eventDispatcher = new LocalTokenSourceFactory();
    private final PresenterFactory requestInterceptor = new PresenterFactory();
    private final AtomicReference<OkHttpClient> httpClient = new AtomicReference();
    private final AtomicReference<EventStore> clientHub = new AtomicReference();
    private final AtomicReference<LocaleProvider> authStorage = new AtomicReference();
    private final AtomicReference<KhlApi> apiGateway = new AtomicReference();
    private final AtomicReference<MastercardClient> customerApi = new AtomicReference();
    private final AtomicReference<KonnektuClient> authApi = new AtomicReference();
    private final AtomicReference<MastercardOngoingMatchesProvider> mainApi = new AtomicReference();
    private final AtomicReference<customization.CustomizationProvider> analyticsStore = new AtomicReference();
    private final AtomicReference<TeamSource> teamSource = new AtomicReference();
    private final AtomicReference<Repository> errorReporter = new AtomicReference();
    private final AtomicReference<FilterCustomizer> analyticsTracker = new AtomicReference();
    private final AtomicReference<PlayerStatsProvider> playerStatsProvider = new AtomicReference();
    private final AtomicReference<UrlResolver> appState = new AtomicReference();
    private final AtomicReference<ContentSource> mediaCache = new AtomicReference();
    private final AtomicReference<TournamentIdProvider> locationProvider = new AtomicReference();
    private final AtomicReference<RealtimeMessageProvider> dataStore = new AtomicReference();
    private final AtomicReference<AgreementProvider> feedSource = new AtomicReference();
    private final AtomicReference<DeviceIdProvider> cacheStorage = new AtomicReference();
    private final AtomicReference<ScoreSettings> preferenceStore = new AtomicReference();
    private final AtomicReference<WeakReference<DataSource>> imageCacheCoordinator = new AtomicReference();
    private final WeakReference<Context> contextRef;

    /**
     * Private; instances come only from getInstance.
     */
    private AppComponent(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    private UrlResolver createSessionManager() {
        return new AdUrlResolver(this.getContext(), this.getStateCache(), this.getSyncSource());
    }

    private AgreementProvider createDataSource() {
        return new KhlAgreementProvider(this.getContext());
    }

    private ContentSource createNetworkStore() {
        return new CommonDataRepository(this.getApiClient());
    }

    private customization.CustomizationProvider createCache() {
        // The screens that read the team use the providers' instance.
        return KhlProvidersFactory.getInstance(this.getContext()).customizationProvider();
    }

    private DeviceIdProvider createTokenInterceptor() {
        return this.requestInterceptor.create(this.getContext(), this.getFeedSource());
    }

    /**
     * The sync client needs the API client and the auth broker. The broker needs the media cache,
     * which needs the API client again, and by then it is already cached.
     */
    private EventStore createSyncClient() {
        return new EventRepository(this.getApiClient(), this.getAuthBroker(), this.getAuthStorage());
    }

    private FilterCustomizer createAnalyticsTracker(customization.CustomizationProvider store) {
        return new FilterCustomizer(this.getContext(), store);
    }

    private OkHttpClient createOkHttpClient() {
        Context context = this.getContext();
        return HttpClientFactory.create(context, ServerClock.getInstance());
    }

    /**
     * Dependencies come through the caching getters, so this client shares one HTTP client,
     * interceptor and auth storage with the other services.
     */
    private KhlApi createApiClient() {
        Context context = this.getContext();
        OkHttpClient client = this.getHttpClient();
        DeviceIdProvider interceptor = this.getRequestInterceptor();
        LocaleProvider storage = this.getAuthStorage();
        TournamentIdProvider tournamentIdProvider = this.getLocationStore();
        TokenSource tokenSource = this.getDeviceInfo();
        return new KhlApi(context, client, interceptor, storage, tournamentIdProvider, tokenSource);
    }

    private KonnektuClient createAuthApi() {
        return new KonnektuClient(this.getHttpClient());
    }

    private LocaleProvider createAuthStorage() {
        Context context = this.getContext();
        return new KhlLocaleProvider(context);
    }

    private MastercardClient createCustomerApi() {
        Context context = this.getContext();
        OkHttpClient client = this.getHttpClient();
        Clock clock = this.getApiConfig();
        TournamentIdProvider tournamentIdProvider = this.getLocationStore();
        return new MastercardClient(context, client, clock, tournamentIdProvider);
    }

    private MastercardOngoingMatchesProvider createMainApi() {
        MastercardClient client = this.getCustomerApi();
        Clock clock = this.getApiConfig();
        return new MastercardOngoingMatchesProvider(client, clock);
    }

    private DataSource createImageCache() {
        return new ApiDataSource(this.getApiClient());
    }

    private PlayerStatsProvider createPlayerStatsProvider() {
        return new EventStorePlayerStatsProvider(this.getSyncClient());
    }

    private RealtimeMessageProvider createAuthBroker() {
        // The providers' source is the one their lifecycle helper connects to the broker.
        return KhlProvidersFactory.getInstance(this.getContext()).realtimeMessageProvider();
    }

    private ScoreSettings createPreferenceStore() {
        // The score settings screen writes through the providers' instance; one instance keeps
        // the calendar and the game in step with it.
        return (ScoreSettings) KhlProvidersFactory.getInstance(this.getContext()).scoreSettingsProvider();
    }

    private TeamSource createTeamSource() {
        return new TeamSourceImpl(this.getApiClient(), this.getMediaCache());
    }

    private TournamentIdProvider createLocationProvider() {
        return new PrefsTournamentIdProvider(this.getContext());
    }

    private EventWorkScheduler createAccountService() {
        return new EventWorkScheduler(this.getContext(), this.getApiConfig());
    }

    private Repository createErrorReporter() {
        KhlApi client = this.getApiClient();
        return new ApiRepository(client, this.getMediaCache());
    }

    /**
     * Every factory goes through this, so any creation after the context has been collected fails
     * with IllegalStateException.
     */
    private Context getContext() {
        Context context = (Context)this.contextRef.get();
        if (context == null) {
            throw new IllegalStateException("Can't use factory with dead context");
        } else {
            return context;
        }
    }

    public static AppComponent2 getInstance(Context context) {
        // Normalising to the application context makes every Activity or Service map to the same
        // component.
        Context ctx = context.getApplicationContext();
        // WeakHashMap is not thread-safe, and the check-then-put must be atomic.
        synchronized(instances) {
            AppComponent2 component = (AppComponent2)instances.get(ctx);
            if (component == null) {
                component = new AppComponent(new WeakReference(ctx));
                instances.put(ctx, component);
            }

            return component;
        }
    }

    /**
     * Each slot has its own lock, so a service is built at most once while other slots fill in
     * parallel. A provider that returns null is called again on the next request. Providers that
     * call other getters nest these locks. One that reaches its own slot again re-enters the
     * reentrant monitor, sees null and builds a second instance.
     */
    private static Object getOrCreate(AtomicReference ref, Provider provider) {
        synchronized(ref) {
            Object value = ref.get();
            if (value == null) {
                value = (Object)provider.get();
                ref.set(value);
            }

            return value;
        }
    }

    /**
     * Like getOrCreate, but holds only a weak reference. Once callers drop the instance it may be
     * collected, and the next call builds a fresh one.
     */
    private static Object getOrCreateWeak(AtomicReference ref, Provider provider) {
        synchronized(ref) {
            WeakReference weakRef = (WeakReference)ref.get();
            Object value = weakRef == null ? null : weakRef.get();
            if (value == null) {
                value = (Object)provider.get();
                ref.set(new WeakReference(value));
            }

            return value;
        }
    }

    @Override
    public customization.CustomizationProvider getAnalyticsStore() {
        // The providers' getter also creates and starts the filter customizer of this store.
        return (customization.CustomizationProvider)getOrCreate(this.analyticsStore, () -> {
            return this.createCache();
        });
    }

    @Override
    public ScoreSettings getPreferenceStore() {
        return (ScoreSettings)getOrCreate(this.preferenceStore, () -> {
            return this.createPreferenceStore();
        });
    }

    @Override
    public PlayerStatsProvider getPlayerStatsProvider() {
        return (PlayerStatsProvider)getOrCreate(this.playerStatsProvider, () -> {
            return this.createPlayerStatsProvider();
        });
    }

    @Override
    public AgreementProvider getFeedSource() {
        return (AgreementProvider)getOrCreate(this.feedSource, () -> {
            return this.createDataSource();
        });
    }

    @Override
    public TeamSource getTeamSource() {
        return (TeamSource)getOrCreate(this.teamSource, () -> {
            return this.createTeamSource();
        });
    }

    @Override
    public LocaleProvider getAuthStorage() {
        return (LocaleProvider)getOrCreate(this.authStorage, () -> {
            return this.createAuthStorage();
        });
    }

    @Override
    public MastercardClient getCustomerApi() {
        return (MastercardClient)getOrCreate(this.customerApi, () -> {
            return this.createCustomerApi();
        });
    }

    @Override
    public EventStore getSyncClient() {
        return (EventStore)getOrCreate(this.clientHub, () -> {
            return this.createSyncClient();
        });
    }

    @Override
    public ContentSource getMediaCache() {
        return (ContentSource)getOrCreate(this.mediaCache, () -> {
            return this.createNetworkStore();
        });
    }

    @Override
    public DataSource getImageCacheCoordinator() {
        return (DataSource)getOrCreateWeak(this.imageCacheCoordinator, () -> {
            return this.createImageCache();
        });
    }

    @Override
    public Clock getApiConfig() {
        // Not cached here; the HTTP client is built from the same ServerClock.getInstance() call.
        return ServerClock.getInstance();
    }

    @Override
    public TokenSource getNotifier() {
        // A new TokenSourceFactory is made on each call, unlike getDeviceInfo, which reuses the
        // eventDispatcher factory.
        return (new TokenSourceFactory()).create(this.getContext());
    }

    @Override
    public TokenSource getDeviceInfo() {
        return (TokenSource)this.eventDispatcher.create(this.getContext());
    }

    @Override
    public RealtimeMessageProvider getAuthBroker() {
        return (RealtimeMessageProvider)getOrCreate(this.dataStore, () -> {
            return this.createAuthBroker();
        });
    }

    @Override
    public OkHttpClient getHttpClient() {
        return (OkHttpClient)getOrCreate(this.httpClient, () -> {
            return this.createOkHttpClient();
        });
    }

    @Override
    public DeviceIdProvider getRequestInterceptor() {
        return (DeviceIdProvider)getOrCreate(this.cacheStorage, () -> {
            return this.createTokenInterceptor();
        });
    }

    @Override
    public UrlResolver getAppState() {
        return (UrlResolver)getOrCreate(this.appState, () -> {
            return this.createSessionManager();
        });
    }

    @Override
    public AdIdProvider getStateCache() {
        // A new StateCacheImpl on every call, so callers never share one.
        return new KhlAdIdProvider(this.getContext());
    }

    /**
     * Not declared on AppComponent2, so holders of the interface reach it only through
     * getSettingsStore.
     */
    public KonnektuClient getAuthApi() {
        return (KonnektuClient)getOrCreate(this.authApi, () -> {
            return this.createAuthApi();
        });
    }


    @Override
    public MastercardOngoingMatchesProvider getMainApi() {
        return (MastercardOngoingMatchesProvider)getOrCreate(this.mainApi, () -> {
            return this.createMainApi();
        });
    }

    @Override
    public EventWorkScheduler getAccountService() {
        // A new scheduler on every call.
        return this.createAccountService();
    }

    @Override
    public KhlApi getApiClient() {
        return (KhlApi)getOrCreate(this.apiGateway, () -> {
            return this.createApiClient();
        });
    }

    @Override
    public FeedSource getSyncSource() {
        // A new FeedRepository on each call, built over the shared API and HTTP clients.
        KhlApi client = this.getApiClient();
        OkHttpClient httpClient = this.getHttpClient();
        return new FeedRepository(client, httpClient);
    }

    @Override
    public Repository getErrorReporter() {
        return (Repository)getOrCreate(this.errorReporter, () -> {
            return this.createErrorReporter();
        });
    }

    @Override
    public KonnektuHelper getSettingsStore() {
        // Built fresh on each call with a new location provider, state cache and notifier. The auth
        // client and request interceptor are the shared instances.
        Context ctx = this.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        KhlLocationProvider tracker = new KhlLocationProvider(this.getContext());
        KonnektuClient authClient = getAuthApi();
        Clock clock = getApiConfig();
        DeviceIdProvider provider = this.getRequestInterceptor();
        AdIdProvider cache = getStateCache();
        TokenSource source = getNotifier();
        return new SettingsStoreImpl(prefs, authClient, clock, tracker, provider, cache, source);
    }

    @Override
    public MessagingConfig getMessagingConfig() {
        return new MessagingConfig();
    }

    @Override
    public AppComponent getComponent() {
        return this;
    }

    public AppPreferences getPreferences() {
        return new AppPreferences(this.getContext());
    }

    @Override
    public TournamentIdProvider getLocationStore() {
        return (TournamentIdProvider)getOrCreate(this.locationProvider, () -> {
            return this.createLocationProvider();
        });
    }

    @Override
    public TrackingHelper tracker() {
        return new TrackingHelper(this.getContext());
    }
}
