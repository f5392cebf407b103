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
 * Services handed out by AppComponent.getInstance. There, getStateCache, getNotifier,
 * getSyncSource, getAccountService and getSettingsStore build a new object per call.
 * getImageCacheCoordinator is cached only weakly, and the rest return one shared instance.
 */
public interface AppComponent2 {
    CustomizationProvider getAnalyticsStore();

    ScoreSettings getPreferenceStore();

    PlayerStatsProvider getPlayerStatsProvider();

    AgreementProvider getFeedSource();

    TeamSource getTeamSource();

    LocaleProvider getAuthStorage();

    MastercardClient getCustomerApi();

    EventStore getSyncClient();

    ContentSource getMediaCache();

    DataSource getImageCacheCoordinator();

    Clock getApiConfig();

    TokenSource getNotifier();

    TokenSource getDeviceInfo();

    RealtimeMessageProvider getAuthBroker();

    OkHttpClient getHttpClient();

    DeviceIdProvider getRequestInterceptor();

    UrlResolver getAppState();

    AdIdProvider getStateCache();

    MastercardOngoingMatchesProvider getMainApi();

    EventWorkScheduler getAccountService();

    KhlApi getApiClient();

    FeedSource getSyncSource();

    Repository getErrorReporter();

    KonnektuHelper getSettingsStore();

    TournamentIdProvider getLocationStore();

    MessagingConfig getMessagingConfig();

    AppComponent getComponent();

    TrackingHelper tracker();
}
