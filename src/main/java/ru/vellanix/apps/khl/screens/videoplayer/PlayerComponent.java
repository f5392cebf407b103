/*
 * Sets up the video player screen. build creates the local Exoplayer and, when a cast context
 * exists, a cast player. It also creates the error message factory, ad URL, geo-restriction and
 * playback statistics helpers, then passes all of them to one PlayerPresenter, which it attaches
 * to the given view. Shared dependencies come from KhlProvidersFactory.getInstance, called with
 * the application context. The activity is used only to look up the main router. The returned
 * component holds just the view and presenter pair.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;

import java.util.List;

import lombok.NonNull;
import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.analytics.VideoPlayerAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.cast.CastConnection;
import ru.vellanix.apps.khl.cast.CastConnectionHelper;
import ru.vellanix.apps.khl.cast.CastHelper;
import ru.vellanix.apps.khl.cast.EmptyCastConnection;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.player.cast.Castplayer;
import ru.vellanix.apps.khl.player.exoplayer.Exoplayer;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.adprovider.AdProvider;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.metainfo.MetainfoProvider;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

/**
 * Holds a view and the presenter built for it. The constructor is private, so build is the only
 * way to get an instance.
 */
final class PlayerComponent {
    private final PlayerContract.View view;
    private final PlayerContract.Presenter presenter;

    private PlayerComponent(PlayerContract.View view, PlayerContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * Calls view.setPresenter before returning, so the view already has its presenter when the
     * caller gets the component.
     */
    static PlayerComponent build(@NonNull FragmentActivity activity, @NonNull PlayerContract.View view,
                                 @NonNull VideoPlayerParameters parameters) {
        // Helpers below get the application context rather than the activity; only
        // Routers.getMainRouter receives the activity itself.
        Context context = activity.getApplicationContext();
        Exoplayer player;
        long safeLiveShiftMs = parameters.getSafeLiveShiftMs();
        // Only a positive safe live shift is passed to the player. Zero or a negative value
        // selects the plain constructor, e.g. 0 ms gives new Exoplayer(context).
        if (safeLiveShiftMs > 0) {
            player = new Exoplayer(context, safeLiveShiftMs);
        } else {
            player = new Exoplayer(context);
        }
        // The view is an AdContainer through PlayerContract.View, so the same view serves as the
        // player's ad container.
        player.setAdContainer(view);

        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        PlayerErrorMessageFactory errorMessageFactory = new PlayerErrorMessageFactory(context, messageMaker);

        // With no cast context, the no-op EmptyCastConnection is used and castplayer below stays
        // null, so the presenter must accept a null cast player.
        CastContext castContext = CastHelper.getCastContextSafely(context);
        CastConnectionHelper castConnectionHelper = castContext == null ? new EmptyCastConnection() : new CastConnection(castContext);

        // The injector is created from the parameters in every case, though a cast player that
        // uses it exists only with a cast context.
        CastplayerCutomDataInjector customDataInjector = new CastplayerCutomDataInjector(parameters);
        Castplayer castplayer = castContext == null ? null : new Castplayer(castContext, customDataInjector);

        VideoPlayerAnalyticsHelper analyticsHelper = new VideoPlayerAnalyticsHelper();
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        AdProvider adProvider = providersFactory.adProvider();
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        AdUrlHelper adUrlHelper = new AdUrlHelper(commonDataProvider, adProvider, parameters.getMetaInfoUrl());
        OkHttpClient httpClient = providersFactory.httpClient();
        Gson gson = GsonFactory.create();
        GeoRestrictionHelper geoRestrictionHelper = new GeoRestrictionHelper(httpClient, gson);
        MainRouter router = Routers.getMainRouter(activity);
        PlaybackStatistics playbackStatistics = playbackStatistics(providersFactory, commonDataProvider, parameters);
        ScoreSettingsProvider scoreSettingsProvider = providersFactory.scoreSettingsProvider();
        PlayerPresenter presenter = new PlayerPresenter(view, errorMessageFactory, player, castplayer, castConnectionHelper,
                                                        router, analyticsHelper, adUrlHelper, geoRestrictionHelper,
                                                        playbackStatistics, scoreSettingsProvider, parameters);
        view.setPresenter(presenter);
        return new PlayerComponent(view, presenter);
    }

    /**
     * Builds one PlaybackStatistics from two collectors. WebcasterPlaybackStatistics is fed the
     * video and metainfo URLs, and YandexPlaybackStatistics is fed the whole parameters object.
     */
    private static PlaybackStatistics playbackStatistics(@NonNull ProvidersFactory providersFactory,
                                                         @NonNull CommonDataProvider commonDataProvider,
                                                         @NonNull VideoPlayerParameters parameters) {
        MetainfoProvider metainfoProvider = providersFactory.metainfoProvider();
        KhlClient khlClient = providersFactory.khlClient();
        List<PlaybackStatistics.Collector> collectors = Lists.from(
                new WebcasterPlaybackStatistics(metainfoProvider, commonDataProvider, khlClient, parameters.getVideoUrl(), parameters.getMetaInfoUrl()),
                new YandexPlaybackStatistics(commonDataProvider, parameters));
        return new PlaybackStatistics(collectors);
    }

    public PlayerContract.Presenter getPresenter() {
        return presenter;
    }

    public PlayerContract.View getView() {
        return view;
    }
}
