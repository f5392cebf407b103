/*
 * Builds and shares the app's service objects, with one component per application context.
 * getInstance maps the application context to a component in a weak map. Each getter then either
 * returns the lazily built instance held in its AtomicReference slot through getOrCreate, or
 * builds a new object on every call. Builders pull their dependencies through the same getters, so
 * building the API client first builds or reuses the HTTP client, device id provider, locale
 * provider and tournament id provider, and also takes a token source. Any build that needs the
 * context goes through getContext, which throws once the application context has been collected.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import analytics.EventWorkScheduler;

import app.common.DeviceIdProviderFactory;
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
import preferences.KonnektuHelperAdapter;

import ru.vellanix.apps.khl.providers.customization.FilterCustomizer;

/**
 * Adds getPreferences on top of AppComponent2; code that holds only the interface reaches the
 * concrete type through getComponent.
 */
public final class AppComponent implements AppComponent2 {

    /**
     * Keyed weakly by application context. Each component holds only a WeakReference to its
     * context, so the value does not keep its own key reachable, and the entry can be dropped once
     * the context is collected.
     */
    private static final WeakHashMap<Context, AppComponent2> instances = new WeakHashMap();
    private final LocalTokenSourceFactory tokenSourceFactory = new LocalTokenSourceFactory();
    private final DeviceIdProviderFactory deviceIdProviderFactory = new DeviceIdProviderFactory();
    /**
     * Each AtomicReference below is a lazy slot: null until its getter first runs, then filled by
     * getOrCreate under that slot's own lock.
     */
    private final AtomicReference<OkHttpClient> httpClient = new AtomicReference();
    private final AtomicReference<EventStore> eventStore = new AtomicReference();
    private final AtomicReference<LocaleProvider> localeProvider = new AtomicReference();
    private final AtomicReference<KhlApi> apiClient = new AtomicReference();
    private final AtomicReference<MastercardClient> mastercardClient = new AtomicReference();
    private final AtomicReference<KonnektuClient> konnektuClient = new AtomicReference();
    private final AtomicReference<MastercardOngoingMatchesProvider> ongoingMatchesProvider = new AtomicReference();
    private final AtomicReference<customization.CustomizationProvider> customizationProvider = new AtomicReference();
    private final AtomicReference<TeamSource> teamSource = new AtomicReference();
    private final AtomicReference<Repository> repository = new AtomicReference();
    private final AtomicReference<FilterCustomizer> filterCustomizer = new AtomicReference();
    private final AtomicReference<PlayerStatsProvider> playerStatsProvider = new AtomicReference();
    private final AtomicReference<UrlResolver> urlResolver = new AtomicReference();
    private final AtomicReference<ContentSource> contentSource = new AtomicReference();
    private final AtomicReference<TournamentIdProvider> tournamentIdProvider = new AtomicReference();
    private final AtomicReference<RealtimeMessageProvider> realtimeMessageProvider = new AtomicReference();
    private final AtomicReference<AgreementProvider> agreementProvider = new AtomicReference();
    private final AtomicReference<DeviceIdProvider> deviceIdProvider = new AtomicReference();
    private final AtomicReference<ScoreSettings> scoreSettings = new AtomicReference();
    /**
     * Holds a WeakReference rather than the DataSource itself, so the data source can be collected
     * once no caller holds it, and it is rebuilt on the next getDataSource.
     */
    private final AtomicReference<WeakReference<DataSource>> dataSource = new AtomicReference();
    /**
     * Read only through getContext, which turns a cleared reference into IllegalStateException.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Private, so components come only from getInstance, one per application context.
     */
    private AppComponent(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * getAdIdProvider and getFeedSource both build new objects on every call, so the cached
     * resolver keeps the pair made when it was first requested.
     */
    private UrlResolver createUrlResolver() {
        return new AdUrlResolver(this.getContext(), this.getAdIdProvider(), this.getFeedSource());
    }

    private AgreementProvider createAgreementProvider() {
        return new KhlAgreementProvider(this.getContext());
    }

    private ContentSource createContentSource() {
        return new CommonDataRepository(this.getApiClient());
    }

    private customization.CustomizationProvider createCustomizationProvider() {
        // The screens that read the team use the providers' instance.
        return KhlProvidersFactory.getInstance(this.getContext()).customizationProvider();
    }

    /**
     * Takes the cached agreement provider, so the device id provider and any other caller of
     * getAgreementProvider see the same KhlAgreementProvider.
     */
    private DeviceIdProvider createDeviceIdProvider() {
        return this.deviceIdProviderFactory.create(this.getContext(), this.getAgreementProvider());
    }

    /**
     * Asks three other slots for their values while it holds the eventStore lock; getOrCreate
     * nests those locks, and building the API client goes on to reach the HTTP client and device
     * id slots.
     */
    private EventStore createEventStore() {
        return new EventRepository(this.getApiClient(), this.getRealtimeMessageProvider(), this.getLocaleProvider());
    }

    private FilterCustomizer createFilterCustomizer(customization.CustomizationProvider store) {
        return new FilterCustomizer(this.getContext(), store);
    }

    private OkHttpClient createOkHttpClient() {
        Context context = this.getContext();
        // Passes the same ServerClock.getInstance() that getClock returns, so the HTTP client and
        // every service built with getClock share one clock object.
        return HttpClientFactory.create(context, ServerClock.getInstance());
    }

    /**
     * Dependencies come through the caching getters, so this client shares one HTTP client,
     * device id provider and locale provider with the other services.
     */
    private KhlApi createApiClient() {
        Context context = this.getContext();
        OkHttpClient client = this.getHttpClient();
        DeviceIdProvider deviceIdProvider = this.getDeviceIdProvider();
        LocaleProvider localeProvider = this.getLocaleProvider();
        TournamentIdProvider tournamentIdProvider = this.getTournamentIdProvider();
        // Taken once, when the API client is first built; later getTokenSource calls do not reach
        // the cached KhlApi.
        TokenSource tokenSource = this.getTokenSource();
        return new KhlApi(context, client, deviceIdProvider, localeProvider, tournamentIdProvider, tokenSource);
    }

    private KonnektuClient createKonnektuClient() {
        // Shares the cached OkHttpClient with KhlApi and MastercardClient.
        return new KonnektuClient(this.getHttpClient());
    }

    private LocaleProvider createLocaleProvider() {
        Context context = this.getContext();
        return new KhlLocaleProvider(context);
    }

    private MastercardClient createMastercardClient() {
        Context context = this.getContext();
        OkHttpClient client = this.getHttpClient();
        Clock clock = this.getClock();
        TournamentIdProvider tournamentIdProvider = this.getTournamentIdProvider();
        return new MastercardClient(context, client, clock, tournamentIdProvider);
    }

    /**
     * Built on the cached MastercardClient, so the first getOngoingMatchesProvider call also
     * builds that client and the HTTP client if their slots are still empty.
     */
    private MastercardOngoingMatchesProvider createOngoingMatchesProvider() {
        MastercardClient client = this.getMastercardClient();
        Clock clock = this.getClock();
        return new MastercardOngoingMatchesProvider(client, clock);
    }

    private DataSource createDataSource() {
        // A new ApiDataSource over the cached API client; getDataSource keeps it only weakly.
        return new ApiDataSource(this.getApiClient());
    }

    private PlayerStatsProvider createPlayerStatsProvider() {
        // Reads through the cached event store, so the first call builds the event store and,
        // through it, the API client.
        return new EventStorePlayerStatsProvider(this.getEventStore());
    }

    private RealtimeMessageProvider createRealtimeMessageProvider() {
        // The providers' source is the one their lifecycle helper connects to the broker.
        return KhlProvidersFactory.getInstance(this.getContext()).realtimeMessageProvider();
    }

    private ScoreSettings createScoreSettings() {
        // The score settings screen writes through the providers' instance; one instance keeps
        // the calendar and the game in step with it.
        return (ScoreSettings) KhlProvidersFactory.getInstance(this.getContext()).scoreSettingsProvider();
    }

    private TeamSource createTeamSource() {
        // Takes the cached API client and content source, the same pair ApiRepository receives in
        // createRepository.
        return new TeamSourceImpl(this.getApiClient(), this.getContentSource());
    }

    private TournamentIdProvider createTournamentIdProvider() {
        return new PrefsTournamentIdProvider(this.getContext());
    }

    private EventWorkScheduler createEventWorkScheduler() {
        return new EventWorkScheduler(this.getContext(), this.getClock());
    }

    private Repository createRepository() {
        KhlApi client = this.getApiClient();
        return new ApiRepository(client, this.getContentSource());
    }

    /**
     * Getters whose slot is already filled return their instance without reaching this check. Once
     * the application context is collected, the weak reference gives null, and any build that
     * needs the context throws instead of passing null on.
     */
    private Context getContext() {
        Context context = this.contextRef.get();
        if (context == null) {
            throw new IllegalStateException("Can't use factory with dead context");
        } else {
            return context;
        }
    }

    /**
     * Maps any context to its application context first, so an activity and the application share
     * one component. The lookup and the insert both run under the instances lock, so two threads
     * asking at once get the same component.
     */
    public static AppComponent2 getInstance(Context context) {
        Context ctx = context.getApplicationContext();
        synchronized(instances) {
            AppComponent2 component = instances.get(ctx);
            if (component == null) {
                component = new AppComponent(new WeakReference(ctx));
                instances.put(ctx, component);
            }

            return component;
        }
    }

    /**
     * The first caller runs the provider under the slot's lock and stores the result; later
     * callers get the stored value. A provider that returns null leaves the slot empty, so the
     * next call runs it again. The lock is held during the build, so a build that asks for other
     * services takes their locks nested inside this one.
     */
    private static Object getOrCreate(AtomicReference ref, Provider provider) {
        synchronized(ref) {
            Object value = ref.get();
            if (value == null) {
                value = provider.get();
                ref.set(value);
            }

            return value;
        }
    }

    /**
     * Works like getOrCreate but stores a WeakReference. A rebuild happens when the slot is empty
     * on first use or when the collector has cleared the referent. For example, the first call
     * stores WeakReference(A); after A is collected, weakRef.get() gives null and a new B replaces
     * it.
     */
    private static Object getOrCreateWeak(AtomicReference ref, Provider provider) {
        synchronized(ref) {
            WeakReference weakRef = (WeakReference)ref.get();
            Object value = weakRef == null ? null : weakRef.get();
            if (value == null) {
                value = provider.get();
                ref.set(new WeakReference(value));
            }

            return value;
        }
    }

    @Override
    public customization.CustomizationProvider getCustomizationProvider() {
        // The providers' getter also creates and starts the filter customizer of this store.
        return (customization.CustomizationProvider)getOrCreate(this.customizationProvider, () -> {
            return this.createCustomizationProvider();
        });
    }

    @Override
    public ScoreSettings getScoreSettings() {
        return (ScoreSettings)getOrCreate(this.scoreSettings, () -> {
            return this.createScoreSettings();
        });
    }

    @Override
    public PlayerStatsProvider getPlayerStatsProvider() {
        return (PlayerStatsProvider)getOrCreate(this.playerStatsProvider, () -> {
            return this.createPlayerStatsProvider();
        });
    }

    @Override
    public AgreementProvider getAgreementProvider() {
        return (AgreementProvider)getOrCreate(this.agreementProvider, () -> {
            return this.createAgreementProvider();
        });
    }

    @Override
    public TeamSource getTeamSource() {
        return (TeamSource)getOrCreate(this.teamSource, () -> {
            return this.createTeamSource();
        });
    }

    @Override
    public LocaleProvider getLocaleProvider() {
        return (LocaleProvider)getOrCreate(this.localeProvider, () -> {
            return this.createLocaleProvider();
        });
    }

    @Override
    public MastercardClient getMastercardClient() {
        return (MastercardClient)getOrCreate(this.mastercardClient, () -> {
            return this.createMastercardClient();
        });
    }

    @Override
    public EventStore getEventStore() {
        return (EventStore)getOrCreate(this.eventStore, () -> {
            return this.createEventStore();
        });
    }

    @Override
    public ContentSource getContentSource() {
        return (ContentSource)getOrCreate(this.contentSource, () -> {
            return this.createContentSource();
        });
    }

    @Override
    public DataSource getDataSource() {
        return (DataSource)getOrCreateWeak(this.dataSource, () -> {
            return this.createDataSource();
        });
    }

    @Override
    public Clock getClock() {
        // Not kept in a slot; every call asks ServerClock.getInstance, the same call
        // createOkHttpClient makes.
        return ServerClock.getInstance();
    }

    @Override
    public TokenSource getFirebaseAppTokenSource() {
        // A new TokenSourceFactory is made on each call, unlike getTokenSource, which reuses the
        // shared tokenSourceFactory.
        return (new TokenSourceFactory()).create(this.getContext());
    }

    @Override
    public TokenSource getTokenSource() {
        // The factory object is shared, but create runs on every call, and nothing here caches its
        // result.
        return this.tokenSourceFactory.create(this.getContext());
    }

    @Override
    public RealtimeMessageProvider getRealtimeMessageProvider() {
        return (RealtimeMessageProvider)getOrCreate(this.realtimeMessageProvider, () -> {
            return this.createRealtimeMessageProvider();
        });
    }

    @Override
    public OkHttpClient getHttpClient() {
        // One OkHttpClient for every network client built here: KhlApi, MastercardClient,
        // KonnektuClient and each FeedRepository.
        return (OkHttpClient)getOrCreate(this.httpClient, () -> {
            return this.createOkHttpClient();
        });
    }

    @Override
    public DeviceIdProvider getDeviceIdProvider() {
        return (DeviceIdProvider)getOrCreate(this.deviceIdProvider, () -> {
            return this.createDeviceIdProvider();
        });
    }

    @Override
    public UrlResolver getUrlResolver() {
        return (UrlResolver)getOrCreate(this.urlResolver, () -> {
            return this.createUrlResolver();
        });
    }

    @Override
    public AdIdProvider getAdIdProvider() {
        // A new KhlAdIdProvider on every call, so callers never share one.
        return new KhlAdIdProvider(this.getContext());
    }

    /**
     * Not declared on AppComponent2, so holders of the interface reach it only through
     * getKonnektuHelper.
     */
    public KonnektuClient getKonnektuClient() {
        return (KonnektuClient)getOrCreate(this.konnektuClient, () -> {
            return this.createKonnektuClient();
        });
    }


    @Override
    public MastercardOngoingMatchesProvider getOngoingMatchesProvider() {
        return (MastercardOngoingMatchesProvider)getOrCreate(this.ongoingMatchesProvider, () -> {
            return this.createOngoingMatchesProvider();
        });
    }

    @Override
    public EventWorkScheduler getEventWorkScheduler() {
        // Built anew on every call, with no slot, so callers never share a scheduler.
        return this.createEventWorkScheduler();
    }

    @Override
    public KhlApi getApiClient() {
        return (KhlApi)getOrCreate(this.apiClient, () -> {
            return this.createApiClient();
        });
    }

    @Override
    public FeedSource getFeedSource() {
        // A new FeedRepository on each call; only the repository object is fresh, and the API and
        // HTTP clients inside it are the shared ones.
        KhlApi client = this.getApiClient();
        OkHttpClient httpClient = this.getHttpClient();
        return new FeedRepository(client, httpClient);
    }

    @Override
    public Repository getRepository() {
        return (Repository)getOrCreate(this.repository, () -> {
            return this.createRepository();
        });
    }

    @Override
    public KonnektuHelper getKonnektuHelper() {
        // Built fresh on each call with a new location provider, ad id provider and token source. The
        // Konnektu client and device id provider are the shared instances.
        Context ctx = this.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        KhlLocationProvider locationProvider = new KhlLocationProvider(this.getContext());
        KonnektuClient authClient = getKonnektuClient();
        Clock clock = getClock();
        DeviceIdProvider deviceIdProvider = this.getDeviceIdProvider();
        AdIdProvider adIdProvider = getAdIdProvider();
        TokenSource tokenSource = getFirebaseAppTokenSource();
        return new KonnektuHelperAdapter(prefs, authClient, clock, locationProvider, deviceIdProvider,
                adIdProvider, tokenSource);
    }

    @Override
    public MessagingConfig getMessagingConfig() {
        // A new MessagingConfig on each call; the component keeps no reference to it.
        return new MessagingConfig();
    }

    @Override
    public AppComponent getComponent() {
        // Returns the concrete component itself, so holders of AppComponent2 can reach members it
        // doesn't declare, such as getPreferences.
        return this;
    }

    public AppPreferences getPreferences() {
        // A new AppPreferences per call over the component's context; it throws like every
        // getContext user once the context is gone.
        return new AppPreferences(this.getContext());
    }

    @Override
    public TournamentIdProvider getTournamentIdProvider() {
        return (TournamentIdProvider)getOrCreate(this.tournamentIdProvider, () -> {
            return this.createTournamentIdProvider();
        });
    }

    @Override
    public TrackingHelper tracker() {
        // A new TrackingHelper on each call, built over the live application context.
        return new TrackingHelper(this.getContext());
    }
}
