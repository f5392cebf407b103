/*
 * Wires the player screen. config builds the model from the player parameters and shared
 * providers, then a presenter over the view, model, router and message maker. It hands the
 * presenter to the view and returns all three together.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import lombok.Value;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class GamerModule
{
    static Configuration config(final @NonNull FragmentActivity activity, final @NonNull GamerContract.View view, final @NonNull PlayerParameters playerParameters)
    {
        final Context appContext = activity.getApplicationContext();
        final ProvidersFactory factory = KhlProvidersFactory.getInstance(appContext);
        final KhlClient client = factory.khlClient();
        final int playerId = playerParameters.getPlayerId();
        final Team team = playerParameters.getTeam();
        // The flag is read once here, so the item factory and the model see the same value for the
        // whole screen.
        boolean mastercardEnabled = MasterCard.isEnabled(appContext);
        final DefautItemFactory itemFactory = new DefautItemFactory(appContext, mastercardEnabled);
        final PlayerStatsProvider playerStatsProvider = factory.playerStatsProvider();
        final GamerModel model = new GamerModel(playerId, team, mastercardEnabled, client, playerStatsProvider, itemFactory, playerParameters.getMatchId());
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(appContext.getApplicationContext());
        final MainRouter router = Routers.getMainRouter(activity);
        final GamerContract.Presenter presenter = new GamerPresenter(view, model, router, messageMaker);
        // After this call the view and presenter refer to each other; the returned Configuration
        // keeps all three reachable together.
        view.setPresenter(presenter);

        return new Configuration(view, presenter, model);
    }

    private GamerModule()
    {
        // The class only holds the static config method, so construction always throws.
        throw new Impossibru();
    }

    @Value
    static class Configuration
    {
        GamerContract.View view;
        GamerContract.Presenter presenter;
        GamerContract.Model model;
    }
}
