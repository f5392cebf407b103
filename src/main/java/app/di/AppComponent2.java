/*
 * Declares the services the app asks its component for, from HTTP and API clients and data sources
 * to settings, tracking and helper objects. Callers get an implementation from
 * AppComponent.getInstance and may call the getters in any order, because AppComponent builds each
 * dependency on demand.
 */
package app.di;

import ads.UrlResolver;

import analytics.EventWorkScheduler;

import app.deviceid.DeviceIdProvider;

import app.content.ContentSource;

import app.data2.DataSource;

import app.eventcache.EventStore;

import app.push.TokenSource;

import app.settings.ScoreSettings;

import app.team.TeamSource;

import app.tournament.TournamentIdProvider;

import ru.vellanix.apps.khl.providers.locale.LocaleProvider;

import feed.metainfo.FeedSource;

import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;

import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;

import messaging.MessagingConfig;

import okhttp3.OkHttpClient;

import repository.Repository;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;

import time.clock.Clock;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

import ru.vellanix.apps.khl.analytics.tracking.TrackingHelper;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;

import customization.CustomizationProvider;

/**
 * Services handed out by AppComponent.getInstance. There, getAdIdProvider,
 * getFirebaseAppTokenSource, getFeedSource, getEventWorkScheduler and getKonnektuHelper build a
 * new object per call. getDataSource is cached only weakly, and the rest return one shared instance.
 */
public interface AppComponent2 {
    CustomizationProvider getCustomizationProvider();

    ScoreSettings getScoreSettings();

    PlayerStatsProvider getPlayerStatsProvider();

    AgreementProvider getAgreementProvider();

    TeamSource getTeamSource();

    LocaleProvider getLocaleProvider();

    MastercardClient getMastercardClient();

    EventStore getEventStore();

    ContentSource getContentSource();

    DataSource getDataSource();

    /**
     * AppComponent answers with ServerClock.getInstance on every call, the same clock it gives its
     * HTTP client.
     */
    Clock getClock();

    /**
     * There are two token source getters: AppComponent builds getKonnektuHelper with
     * getFirebaseAppTokenSource, while KhlApi gets getTokenSource.
     */
    TokenSource getFirebaseAppTokenSource();

    TokenSource getTokenSource();

    RealtimeMessageProvider getRealtimeMessageProvider();

    /**
     * In AppComponent, one OkHttpClient shared by all its network clients.
     */
    OkHttpClient getHttpClient();

    DeviceIdProvider getDeviceIdProvider();

    UrlResolver getUrlResolver();

    AdIdProvider getAdIdProvider();

    MastercardOngoingMatchesProvider getOngoingMatchesProvider();

    EventWorkScheduler getEventWorkScheduler();

    KhlApi getApiClient();

    FeedSource getFeedSource();

    Repository getRepository();

    KonnektuHelper getKonnektuHelper();

    TournamentIdProvider getTournamentIdProvider();

    MessagingConfig getMessagingConfig();

    /**
     * Returns the concrete AppComponent, for members outside this interface.
     */
    AppComponent getComponent();

    TrackingHelper tracker();
}
