package ru.vellanix.apps.khl.screens.table;

import androidx.fragment.app.FragmentActivity;

import app.content.ContentSource;

import messaging.AppComponent;
import messaging.AppDependencies;

import fans.FansResources;

import prefs.SettingsProvider;

import ru.vellanix.apps.khl.api.KhlApi;

import app.tournament.TournamentIdProvider;

/**
 * Wires the table screen: builds the repository and presenter from app dependencies and binds the
 * presenter to the view.
 */
final class TableScreen {

    public static TableScreen create(final FragmentActivity activity, final TableView view) {
        final AppDependencies holder = AppComponent.from(activity);
        KhlApi api = holder.api();
        ContentSource contentSource = holder.contentSource();
        TournamentIdProvider tournamentIdProvider = holder.tournamentIdProvider();
        SettingsProvider settings = holder.settings();
        // Application context is used so these helpers do not hold the activity.
        PlayoffStageBuilder tableProvider = new PlayoffStageBuilder(activity.getApplicationContext());
        TableRepository dataSource = new TableRepository(api, tableProvider, contentSource, tournamentIdProvider, settings);
        FansResources resources = new FansResources(activity.getApplicationContext());
        TablePresenter presenter = new TablePresenter(view, dataSource, resources);
        view.setPresenter(presenter);
        // Holds view, presenter and source together for the screen's lifetime.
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
