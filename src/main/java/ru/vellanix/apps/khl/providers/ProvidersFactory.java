/*
 * Declares every object the app's provider factory hands out: network clients, data providers,
 * helpers and the clock. KhlProvidersFactory implements it and, member by member, either caches
 * the result or builds a new one on each call, so callers should not assume that two calls return
 * the same object.
 */
package ru.vellanix.apps.khl.providers;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.analytics.tracking.TrackingHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.KonnektuClient;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.helpers.sap.SapHelper;
import ru.vellanix.apps.khl.messaging.MessagingTokenProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.adprovider.AdProvider;
import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.providers.locale.LocaleProvider;
import ru.vellanix.apps.khl.providers.metainfo.MetainfoProvider;
import ru.vellanix.apps.khl.providers.player.PlayerProvider;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.providers.video.VideoProvider;

public interface ProvidersFactory {

    /**
     * KhlProvidersFactory returns the ServerTimeProvider singleton here.
     */
    TimeProvider timeProvider();

    OkHttpClient httpClient();

    EventProvider eventProvider();

    KhlClient khlClient();

    MastercardClient mastercardClient();

    KonnektuClient konnektuClient();

    RealtimeMessageProvider realtimeMessageProvider();

    LocaleProvider localeProvider();

    DeviceIdProvider deviceIdProvider();

    AgreementProvider agreementProvider();

    KonnektuHelper konnektuHelper();

    SapHelper sapHelper();

    MastercardOngoingMatchesProvider mastercardOngoingMatchesProvider();

    /**
     * KhlProvidersFactory caches this only weakly, so two calls can return different objects if
     * the caller drops the first one.
     */
    PlayerProvider playerProvider();

    /**
     * KhlProvidersFactory returns a new provider on each call.
     */
    MessagingTokenProvider messagingTokenProvider();

    /** To be used only in konnektu */
    MessagingTokenProvider konnektuMessagingTokenProvider();

    /**
     * On the first call, KhlProvidersFactory also creates and starts one FilterCustomizer around
     * the provider.
     */
    CustomizationProvider customizationProvider();

    ScoreSettingsProvider scoreSettingsProvider();

    TeamProvider teamProvider();

    VideoProvider videoProvider();

    PlayerStatsProvider playerStatsProvider();

    AdProvider adProvider();

    CommonDataProvider commonDataProvider();

    AdIdProvider adIdProvider();

    MetainfoProvider metainfoProvider();

    TournamentIdProvider tournamentIdProvider();

    /**
     * KhlProvidersFactory builds a new helper on each call.
     */
    TrackingHelper trackingHelper();

}
