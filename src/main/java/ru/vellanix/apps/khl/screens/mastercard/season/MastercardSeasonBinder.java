/*
 * Builds the season screen's object graph. It takes the API client, content source and tournament
 * id provider from the app component and uses them to build the data repository. It then builds
 * the message maker and item factory, creates the presenter around all of these and attaches it to
 * the view. The returned binder holds the view, presenter and data source together.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.content.Context;

import app.content.ContentSource;
import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.api.MastercardClient;
import app.tournament.TournamentIdProvider;

final class MastercardSeasonBinder {

    public static MastercardSeasonBinder create(Context ctx, SeasonView view) {

        AppComponent2 appComponent = AppComponent.getInstance(ctx);

        MastercardClient api = appComponent.getMastercardClient();
        ContentSource contentSource = appComponent.getContentSource();
        TournamentIdProvider tournamentIdProvider = appComponent.getTournamentIdProvider();

        // The same repository is handed to the presenter and kept by the binder as its
        // SeasonDataSource.
        SeasonDataRepository repository = new SeasonDataRepository(api, contentSource, tournamentIdProvider);

        DefaultMessageMaker res = new DefaultMessageMaker(ctx);
        SeasonItemSource eventListBuilder = new SeasonItemFactory(ctx);

        SeasonPresenter presenter = new MastercardSeasonPresenter(view, repository, eventListBuilder, res);

        // The presenter is attached only after every collaborator it needs has been constructed.
        view.attachPresenter(presenter);

        return new MastercardSeasonBinder(view, presenter, repository);
    }

    private final SeasonView view;
    private final SeasonPresenter presenter;
    private final SeasonDataSource dataSource;

    private MastercardSeasonBinder(SeasonView view, SeasonPresenter presenter, SeasonDataSource dataSource) {
        this.view = view;
        this.presenter = presenter;
        this.dataSource = dataSource;
    }
}
