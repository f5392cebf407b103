/*
 * Wires the table screen together. create takes the API client, content source, tournament id
 * provider and customization provider from the activity's app component. It builds a
 * PlayoffStageBuilder, TableRepository and DefaultMessageMaker, then hands the repository and
 * message maker to a TablePresenter. The presenter is attached to the view before the TableScreen
 * is returned, and that instance keeps the view, presenter and data source.
 */
package ru.vellanix.apps.khl.screens.table;

import androidx.fragment.app.FragmentActivity;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import customization.CustomizationProvider;

import ru.vellanix.apps.khl.api.KhlApi;

import app.tournament.TournamentIdProvider;

final class TableScreen {

    public static TableScreen create(final FragmentActivity activity, final TableView view) {
        final AppComponent2 holder = AppComponent.getInstance(activity);
        KhlApi api = holder.getApiClient();
        ContentSource contentSource = holder.getContentSource();
        TournamentIdProvider tournamentIdProvider = holder.getTournamentIdProvider();
        CustomizationProvider settings = holder.getCustomizationProvider();
        // The helpers get the application context, so they hold no reference to the activity
        // through it.
        PlayoffStageBuilder tableProvider = new PlayoffStageBuilder(activity.getApplicationContext());
        TableRepository dataSource = new TableRepository(api, tableProvider, contentSource, tournamentIdProvider, settings);
        DefaultMessageMaker resources = new DefaultMessageMaker(activity.getApplicationContext());
        TablePresenter presenter = new TablePresenter(view, dataSource, resources);
        view.attachPresenter(presenter);
        return new TableScreen(view, presenter, dataSource);
    }

    private final TableView view;
    private final TableDataSource dataSource;
    private final TablePresenterContract presenter;

    private TableScreen(TableView view, TablePresenterContract presenter, TableDataSource dataSource) {
        this.view = view;
        this.presenter = presenter;
        this.dataSource = dataSource;
    }
}
