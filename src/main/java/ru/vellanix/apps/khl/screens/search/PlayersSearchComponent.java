/*
 * Assembles the players search screen's view, presenter and model. Providers come from the
 * application-wide providers factory. A search model is built from the player and team providers,
 * an ItemsFactory and a settings provider. The presenter gets the view, model, an error-message
 * maker, the activity's main router and an analytics helper. The finished triple is exposed
 * through getters.
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.PlayersSearchAnalyticsHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.player.PlayerProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PlayersSearchComponent {
    private final PlayersSearchContract.View view;
    private final PlayersSearchContract.Presenter presenter;
    private final PlayersSearchContract.Model model;

    /**
     * Private, so instances come only from build.
     */
    private PlayersSearchComponent(PlayersSearchContract.View view, PlayersSearchContract.Presenter presenter, PlayersSearchContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    static PlayersSearchComponent build(PlayersSearchContract.View view, FragmentActivity activity) {
        // Providers and settings receive the application context; the activity itself is used only
        // to look up the main router.
        final Context applicationContext = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(applicationContext);

        final PlayerProvider playerProvider = providersFactory.playerProvider();
        final ItemsFactory itemsFactory = new ItemsFactory();
        final CustomizationProvider customizationProvider = providersFactory.customizationProvider();
        // A new settings provider is made per build, but its session selection lives in a static
        // relay, so it carries across screens.
        final PlayersSearchSettingsProvider searchSettingsProvider = new KhlPlayersSearchSettingsProvider(applicationContext, customizationProvider);
        final TeamProvider teamProvider = providersFactory.teamProvider();
        final PlayersSearchContract.Model model = new PlayersSearchModel(playerProvider, itemsFactory, searchSettingsProvider, teamProvider);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(applicationContext);
        MainRouter router = Routers.getMainRouter(activity);
        final DeviceIdProvider deviceIdProvider = providersFactory.deviceIdProvider();
        final PlayersSearchAnalyticsHelper analyticsHelper = new PlayersSearchAnalyticsHelper(deviceIdProvider);
        PlayersSearchContract.Presenter presenter = new PlayersSearchPresenter(view, model, messageMaker, router, analyticsHelper);
        // The presenter must be handed to the view before returning, since the view is created
        // first and has no presenter until now.
        view.setPresenter(presenter);
        return new PlayersSearchComponent(view, presenter, model);
    }

    public PlayersSearchContract.Model getModel() {
        return model;
    }

    public PlayersSearchContract.Presenter getPresenter() {
        return presenter;
    }

    public PlayersSearchContract.View getView() {
        return view;
    }
}
