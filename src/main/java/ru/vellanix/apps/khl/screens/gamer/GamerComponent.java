/*
 * Composition root of the player screen. build reads the player id, team and match id from the
 * parameters, takes shared clients and providers from the app-wide providers factory, and wires
 * model, presenter and view together. The model gets the data sources and the item factory, and
 * the presenter gets the view, model, router, message maker and analytics helper. Last, the view
 * receives its presenter. The component itself only holds the three parts and exposes them through
 * getters.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.PlayerAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class GamerComponent {

    private final GamerContract.View view;
    private final GamerContract.Presenter presenter;
    private final GamerContract.Model model;

    /**
     * Private, so instances come only from build, which has finished all wiring by the time it
     * calls this.
     */
    private GamerComponent(@NonNull GamerContract.View view,
                           @NonNull GamerContract.Presenter presenter,
                           @NonNull GamerContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    static GamerComponent build(FragmentActivity activity, @NonNull GamerContract.View view, @NonNull PlayerParameters playerParameters) {
        Context appContext = activity.getApplicationContext();
        ProvidersFactory factory = KhlProvidersFactory.getInstance(appContext);
        KhlClient khlClient = factory.khlClient();
        MastercardClient mastercardClient = factory.mastercardClient();
        int playerId = playerParameters.getPlayerId();
        Team team = playerParameters.getTeam();
        // The feature flag is read once and given to both the item factory and the model, so both
        // see the same setting for this screen.
        boolean isMastercardEnabled = MasterCard.isEnabled(appContext);
        ItemFactory itemFactory = new DefautItemFactory(appContext, isMastercardEnabled);
        PlayerStatsProvider matchStatsProvider = factory.playerStatsProvider();
        Integer matchId = playerParameters.getMatchId();
        GamerContract.Model model = new GamerModel(playerId, team, isMastercardEnabled, khlClient, mastercardClient, matchStatsProvider, itemFactory, matchId);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(appContext.getApplicationContext());
        // The router is obtained from the activity itself, while the other dependencies use the
        // application context.
        MainRouter router = Routers.getMainRouter(activity);
        DeviceIdProvider deviceIdProvider = factory.deviceIdProvider();
        PlayerAnalyticsHelper analyticsHelper = new PlayerAnalyticsHelper(deviceIdProvider, playerParameters.getMatchId(), playerParameters.isReportMastercardAnalytics());
        GamerContract.Presenter presenter = new GamerPresenter(view, model, router, messageMaker, analyticsHelper);

        // Links the view back to the presenter. This has to come after the presenter exists, since
        // the presenter's constructor already takes the view.
        view.setPresenter(presenter);

        return new GamerComponent(view, presenter, model);
    }

    public GamerContract.Model getModel() {
        return model;
    }

    public GamerContract.Presenter getPresenter() {
        return presenter;
    }

    public GamerContract.View getView() {
        return view;
    }
}
