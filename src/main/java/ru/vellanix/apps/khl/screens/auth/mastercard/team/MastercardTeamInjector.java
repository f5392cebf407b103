/*
 * Builds the screen's object graph from the application component. The repository sits over the
 * content source, Mastercard client, team source and tournament id provider, and the presenter
 * sits over the view, repository, auth router and an error formatter. A team passed in the
 * parameters is stored in the repository before the presenter is attached to the view, so the
 * presenter's first team read already holds it. The returned injector only keeps references to the
 * view, presenter and repository.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.app.Activity;
import android.content.Context;

import app.content.ContentSource;
import app.team.TeamSource;
import app.tournament.TournamentIdProvider;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class MastercardTeamInjector {

    private final MastercardTeamView view;

    private final MastercardTeamPresenterContract presenter;

    private final MastercardTeamRepository repository;

    static MastercardTeamInjector inject(Activity host, MastercardTeamView view, MastercardTeamParameters parameters) {

        // The component and the message formatter get the application context; only the router
        // receives the activity itself.
        Context appContext = host.getApplicationContext();

        AppComponent2 component = AppComponent.getInstance(appContext);

        MastercardClient client = component.getMastercardClient();
        TeamSource teamSourceApi = component.getTeamSource();
        ContentSource contentSource = component.getContentSource();
        TournamentIdProvider tournamentIdProvider = component.getTournamentIdProvider();

        MastercardTeamRepository repository = new MastercardTeamRepositoryImpl(
                contentSource,
                client,
                teamSourceApi,
                tournamentIdProvider
        );

        MessageMaker errorFormatter = new DefaultMessageMaker(appContext);

        MastercardAuthRouter navigator = DefaultMastercardAuthRouter.getInstance(host);

        MastercardTeamPresenterContract presenter = new MastercardTeamPresenter(
                view,
                repository,
                navigator,
                errorFormatter
        );

        // Null when the builder had no team; the repository then loads the user's favourite team
        // the first time the team is observed.
        Team preselectedTeam = parameters.getTeam();
        if (preselectedTeam != null) {
            presenter.setTeam(preselectedTeam);
        }

        // attachPresenter casts this back to the contract and applies any team the fragment held
        // from an earlier result.
        view.attachPresenter(presenter);

        return new MastercardTeamInjector(view, presenter, repository);
    }

    private MastercardTeamInjector(MastercardTeamView view,
                                   MastercardTeamPresenterContract presenter,
                                   MastercardTeamRepository repository) {

        this.view = view;
        this.presenter = presenter;
        this.repository = repository;
    }
}
