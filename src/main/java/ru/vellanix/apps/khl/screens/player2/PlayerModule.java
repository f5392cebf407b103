/*
 * Wires the player screen once for a view: it builds the local ExoPlayer, the optional cast player
 * and connection, analytics, ad URL and geo-restriction helpers and the router, passes them all to
 * a new PlayerPresenter, and hands that presenter to the view.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;

import lombok.NonNull;
import ru.vellanix.apps.khl.analytics.VideoPlayerAnalyticsHelper;
import ru.vellanix.apps.khl.cast.CastConnection;
import ru.vellanix.apps.khl.cast.CastConnectionHelper;
import ru.vellanix.apps.khl.cast.CastHelper;
import ru.vellanix.apps.khl.cast.EmptyCastConnection;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.player.cast.Castplayer;
import ru.vellanix.apps.khl.player.exoplayer.Exoplayer;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

final class PlayerModule {

    private PlayerModule() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    static void init(@NonNull FragmentActivity activity, @NonNull PlayerContract.View view,
            @NonNull VideoPlayerParameters parameters) {
        final Context context = activity.getApplicationContext();
        // A positive live shift selects the constructor that takes the shift; zero or less uses
        // the plain one.
        final long liveShiftMs = parameters.getSafeLiveShiftMs();
        final Exoplayer internalPlayer = liveShiftMs > 0L
                ? new Exoplayer(context, liveShiftMs)
                : new Exoplayer(context);
        // Ads played by the local player are drawn inside the view.
        internalPlayer.setAdContainer(view);
        final MessageMaker messageMaker = new DefaultMessageMaker(context);
        final PlayerErrorMessageFactory errorMessageFactory = new PlayerErrorMessageFactory(context, messageMaker);
        final CastContext castContext = CastHelper.getCastContextSafely(context);
        // Without a cast context an empty connection stands in and the external player is null, so
        // the presenter must work with a local player only.
        final CastConnectionHelper castConnectionHelper = castContext == null ?
                new EmptyCastConnection() : new CastConnection(castContext);
        // Carries the screen parameters into cast media, where PlayerActivity reads them back from
        // the custom data.
        final CastplayerCutomDataInjector customDataInjector = new CastplayerCutomDataInjector(parameters);
        final Castplayer externalPlayer = castContext == null ? null : new Castplayer(castContext, customDataInjector);
        final VideoPlayerAnalyticsHelper analyticsHelper = new VideoPlayerAnalyticsHelper();

        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final AdUrlHelper adUrlHelper = new AdUrlHelper(providersFactory.adProvider(), parameters.getMetaInfoUrl());
        final GeoRestrictionHelper geoRestrictionHelper = new GeoRestrictionHelper(providersFactory.httpClient(),
                GsonFactory.create());
        final MainRouter router = Routers.getMainRouter(activity);
        final PlayerPresenter presenter = new PlayerPresenter(view, errorMessageFactory, internalPlayer,
                externalPlayer, castConnectionHelper, router, analyticsHelper, adUrlHelper, geoRestrictionHelper,
                parameters);
        // The view gets its presenter only here, so init must run before the view forwards any
        // user action.
        view.setPresenter(presenter);
    }
}
