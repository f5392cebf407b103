/*
 * Builds the player screen's object graph in one static call. Starting from the application
 * context, it gathers the app component's API clients, the flag from MastercardUtils, and the
 * stats and device-id providers. It uses them to create the model with the player id, team and
 * optional match id. It then creates the presenter with a navigator, a message maker and an
 * analytics helper. create attaches the presenter to the view before returning, and the fragment
 * takes the presenter and model from the returned instance.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.PlayerAnalyticsHelper;

import app.common.HasId;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.MastercardUtils;

import app.di.AppComponent;
import app.di.AppComponent2;

final class GamerWiring {

    static GamerWiring create(FragmentActivity fragment,
                              GamerView view,
                              PlayerParameters playerParameters) {

        // Every dependency except the navigator is built from the application context rather than
        // the activity passed in as the parameter named fragment.
        Context context = fragment.getApplicationContext();
        AppComponent2 appComponent = AppComponent.getInstance(context);

        KhlApi khlApi = appComponent.getApiClient();
        MastercardClient mastercardApi = appComponent.getMastercardClient();
        int playerId = playerParameters.getPlayerId();
        Team team = playerParameters.getTeam();
        // One flag value configures both the items builder and the model, so they see the same
        // setting.
        boolean hasMastercard = MastercardUtils.isMastercardEnabled(context);
        GamerItemsBuilder itemsBuilder = new GamerItemsBuilder(context, hasMastercard);
        PlayerStatsProvider statsApi = KhlProvidersFactory.getInstance(context).playerStatsProvider();
        // The match id may be null, as it is for screens built by GamerFragment.Builder; it goes
        // to both the model and the analytics helper.
        Integer matchId = playerParameters.getMatchId();
        GamerModelContract model = new GamerModel(playerId,
                team,
                hasMastercard,
                khlApi,
                mastercardApi,
                statsApi,
                itemsBuilder,
                matchId);
        DefaultMessageMaker resources = new DefaultMessageMaker(context.getApplicationContext());
        // The navigator is the one dependency built from the activity itself.
        Navigator navigator = Routers.createNavigator(fragment);
        DeviceIdProvider id = KhlProvidersFactory.getInstance(context).deviceIdProvider();
        PlayerAnalyticsHelper tracker = new PlayerAnalyticsHelper(
                id, playerParameters.getMatchId(), playerParameters.isReportMastercardAnalytics());
        GamerPresenterContract presenter = new GamerPresenter(view, model, navigator, resources, tracker);
        // The presenter is attached here, before the fragment registers the lifecycle observers,
        // so the view already has its presenter when start first runs.
        view.attachPresenter(presenter);
        return new GamerWiring(view, presenter, model);
    }

    private final GamerView view;

    private final GamerPresenterContract presenter;

    private final GamerModelContract model;

    public GamerModelContract getModel() {
        return model;
    }

    public GamerPresenterContract getPresenter() {
        return presenter;
    }

    private GamerWiring(GamerView view,
                        GamerPresenterContract presenter,
                        GamerModelContract model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }
}
