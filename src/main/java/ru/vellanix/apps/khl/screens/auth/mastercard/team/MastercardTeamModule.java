/*
 * Sets up the team selection screen of the Mastercard auth flow. It builds the model from four
 * providers of the shared factory, and builds the presenter with a router and a message maker. If
 * the launch parameters carry a team, it passes that team to the presenter before binding the
 * presenter to the view. Nothing is returned.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

@SuppressWarnings("WeakerAccess")
final class MastercardTeamModule {

    static void init(@NonNull Context context,
                     @NonNull MastercardTeamContract.View view,
                     @NonNull MastercardTeamParameters parameters) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final KhlClient khlClient = providersFactory.khlClient();
        // The model receives the common data, mastercard client, team and tournament id providers,
        // all from the same factory instance.
        final MastercardTeamModel model = new MastercardTeamModel(providersFactory.commonDataProvider(),
                providersFactory.mastercardClient(), providersFactory.teamProvider(), providersFactory.tournamentIdProvider());
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        final MastercardTeamContract.Presenter presenter =
                new MastercardTeamPresenter(view, model, DefaultMastercardAuthRouter.getInstance((Activity) context), messageMaker);
        final Team team = parameters.getTeam();
        // The parameters may carry no team. In that case the presenter starts with no preselected
        // team.
        if (team != null) {
            presenter.onSelectedTeamChanged(team);
        }
        // Binding happens last, so the presenter already knows the initial team when the view
        // first talks to it.
        view.setPresenter(presenter);
    }

}
