/*
 * Wires up the video player screen. create checks its arguments, builds the local player, a cast
 * player only when a CastContext exists, the stream URL provider, error formatting, navigation and
 * the event listeners, then constructs the presenter and attaches it to the view. The component
 * returned just holds the view and presenter. buildListeners wraps an info listener and an
 * analytics listener, which share the content source the presenter's URL provider uses, in a
 * PlayerListenerDispatcher.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.analytics.PlayerAnalytics;
import com.google.android.gms.cast.framework.CastContext;
import app.castplayer.CastRemotePlayer;
import app.castsession.CastContextHelper;
import app.castsession.CastSessionStatus;
import app.castsession.EmptySessionStatus;
import app.castsession.SessionStatusSource;
import app.content.ContentSource;
import app.player.VideoPlayer;
import app.settings.ScoreSettings;

import com.google.gson.Gson;

import feed.metainfo.FeedSource;

import java.util.List;

import navigation.Navigator;
import navigation.Routers;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.utils.ListUtils;

import app.di.AppComponent;
import app.di.AppComponent2;

import ads.UrlResolver;

final class VideoPlayerComponent {

    static VideoPlayerComponent create(
            FragmentActivity activity,
            VideoPlayerView view,
            VideoPlayerParameters parameters) {

        // Each null argument throws NullPointerException naming it, before anything is built.
        if (activity == null) {
            throw new NullPointerException("activity is marked non-null but is null");
        }

        if (view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        }

        if (parameters == null) {
            throw new NullPointerException("parameters is marked non-null but is null");
        }

        // Everything below gets the application context; only the navigator receives the activity
        // itself.
        final Context context = activity.getApplicationContext();
        final long safeLiveShiftMs = parameters.getSafeLiveShiftMs();
        // A positive shift, e.g. 30000 ms, selects the two-argument constructor; zero or negative
        // uses the default one.
        final VideoPlayer player = safeLiveShiftMs > 0 ?
                new VideoPlayer(context, safeLiveShiftMs) :
                new VideoPlayer(context);

        // The view becomes the overlay host before the presenter exists, so it is set even if
        // later construction throws.
        player.setOverlayHost(view);

        final DefaultMessageMaker fansResources = new DefaultMessageMaker(context);
        final ErrorMessageFormatter errorFormatter = new ErrorMessageFormatter(context, fansResources);
        final CastContext castContext = CastContextHelper.getCastContext(context);

        // Without a CastContext the session source is an empty one and castPlayer stays null, so
        // the presenter receives null for the cast player.
        final SessionStatusSource castSessionStatusSource = castContext == null ?
                new EmptySessionStatus() : new CastSessionStatus(castContext);

        // The serializer captures these parameters so that cast metadata carries them to the
        // remote player.
        final ParametersSerializer parametersSerializer = new ParametersSerializer(parameters);
        final CastRemotePlayer castPlayer = castContext == null ? null :
                new CastRemotePlayer(castContext, parametersSerializer);

        final PlayerAnalytics analytics = new PlayerAnalytics();

        // Shared services come from the app-wide component rather than being built here.
        final AppComponent2 providersFactory = AppComponent.getInstance(context);
        final UrlResolver playbackSource = providersFactory.getUrlResolver();
        final ContentSource commonDataProvider = providersFactory.getContentSource();

        // The provider resolves stream URLs from the same content source given to the listeners,
        // using the parameters' metaInfoUrl.
        final StreamUrlProvider streamUrlProvider = new StreamUrlProvider(
                commonDataProvider, playbackSource, parameters.getMetaInfoUrl());

        final OkHttpClient okHttpClient = providersFactory.getHttpClient();
        final Gson gson = GsonFactory.create();
        final GeoErrorFetcher geoErrorFetcher = new GeoErrorFetcher(okHttpClient, gson);
        final Navigator navigator = Routers.createNavigator(activity);
        final PlayerListenerDispatcher listeners = buildListeners(
                providersFactory, commonDataProvider, parameters);

        final ScoreSettings scoreSettings = providersFactory.getScoreSettings();

        // The presenter is created with the view and every dependency, and only then attached to
        // the view.
        final VideoPlayerPresenter presenter = new PlayerPresenter(view, errorFormatter, player,
                castPlayer, castSessionStatusSource, navigator, analytics, streamUrlProvider,
                geoErrorFetcher, listeners, scoreSettings, parameters);

        view.attachPresenter(presenter);

        return new VideoPlayerComponent(view, presenter);
    }

    private static PlayerListenerDispatcher buildListeners(
            AppComponent2 providersFactory,
            ContentSource contentSource,
            VideoPlayerParameters parameters) {

        // Rejects null arguments with NullPointerException before fetching any service.
        if (providersFactory == null) {
            throw new NullPointerException("providersFactory is marked non-null but is null");
        }

        if (contentSource == null) {
            throw new NullPointerException("commonDataProvider is marked non-null but is null");
        }

        if (parameters == null) {
            throw new NullPointerException("parameters is marked non-null but is null");
        }

        final FeedSource feedSource = providersFactory.getFeedSource();
        final KhlApi api = providersFactory.getApiClient();

        // List order is dispatch order: the info listener receives each event before the analytics
        // listener.
        final List<PlayerListenerDispatcher.PlayerListener> listeners = ListUtils.listOf(
                new VideoInfoPresenter(feedSource, contentSource, api,
                        parameters.getVideoUrl(), parameters.getMetaInfoUrl()),
                new VideoAnalyticsPresenter(contentSource, parameters));

        return new PlayerListenerDispatcher(listeners);
    }

    private final VideoPlayerView view;
    private final VideoPlayerPresenter presenter;

    private VideoPlayerComponent(
            VideoPlayerView view,
            VideoPlayerPresenter presenter) {

        this.view = view;
        this.presenter = presenter;
    }
}
