/*
 * Assembles the team-selection screen of the Mastercard sign-in flow. build pulls the Mastercard
 * client and the team, common-data and tournament-id providers from the app-wide provider factory,
 * and passes them into a MastercardTeamModel. It then wires that model, the view, the router and a
 * message maker into a MastercardTeamPresenter. A team supplied in the parameters is handed to the
 * presenter before the view receives it, and the resulting component just holds the three parts
 * for callers to read back.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardTeamComponent {

    private final MastercardTeamContract.View view;
    private final MastercardTeamContract.Presenter presenter;
    private final MastercardTeamContract.Model model;

    /**
     * Private so that instances come only from build, which performs the wiring and the optional
     * team seeding.
     */
    private MastercardTeamComponent(@NonNull MastercardTeamContract.View view,
            @NonNull MastercardTeamContract.Presenter presenter,
            @NonNull MastercardTeamContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    @NonNull
    static MastercardTeamComponent build(@NonNull Activity activity,
            @NonNull MastercardTeamContract.View view,
            @NonNull MastercardTeamParameters params) {
        // The factory and message maker get the application context, which is not tied to this
        // activity's lifecycle, while the router is given the activity itself.
        Context applicationContext = activity.getApplicationContext();
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(applicationContext);

        MastercardClient client = providersFactory.mastercardClient();
        TeamProvider teamProvider = providersFactory.teamProvider();
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        TournamentIdProvider tournamentIdProvider = providersFactory.tournamentIdProvider();

        MastercardTeamModel model = new MastercardTeamModel(commonDataProvider, client,
                teamProvider, tournamentIdProvider);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(applicationContext);
        MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        MastercardTeamContract.Presenter presenter = new MastercardTeamPresenter(view, model,
                router, messageMaker);

        // Seeding is optional: with no team in the parameters nothing is preset and the model's
        // own loading of the user's favourite team applies instead.
        Team team = params.getTeam();
        if (team != null) {
            presenter.onSelectedTeamChanged(team);
        }

        // The presenter is attached only after seeding, so it already holds any preset team when
        // the view receives it.
        view.setPresenter(presenter);
        return new MastercardTeamComponent(view, presenter, model);
    }

    @NonNull
    public MastercardTeamContract.Model getModel() {
        return model;
    }

    @NonNull
    public MastercardTeamContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public MastercardTeamContract.View getView() {
        return view;
    }
}
