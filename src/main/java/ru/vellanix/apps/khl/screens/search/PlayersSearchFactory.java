package ru.vellanix.apps.khl.screens.search;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import analytics.AnalyticsTracker;
import app.common.HasId;
import app.data2.DataSource;
import messaging.AppComponent;
import messaging.AppDependencies;

import navigation.Navigator;
import navigation.Routers;

import resources.FansResources;

import selection.TeamsProvider;

import app.team.TeamSource;

final class PlayersSearchFactory {

    private final SearchView view;
    private final SearchPresenter presenter;
    private final SearchViewModel model;

    /**
     * Wires the model and presenter from application-scoped dependencies, and attaches the
     * presenter to the view before returning.
     */
    static PlayersSearchFactory create(SearchView view, FragmentActivity activity) {
        Context context = activity.getApplicationContext();

        AppDependencies component = AppComponent.get(context);
        DataSource dataSource = component.dataSource();

        PlayerItemMapper mapper = new PlayerItemMapper();

        TeamsProvider teamSource = component.teamsProvider();
        // Preferences use the application context, so they do not hold the activity.
        TeamFilterPreferences filterSettings = new TeamFilterPreferences(context, teamSource);

        TeamSource source = component.teamSource();
        PlayersSearchModel model = new PlayersSearchModel(dataSource, mapper, filterSettings, source);

        FansResources resources = new FansResources(context);
        // The navigator needs the activity itself, not the application context.
        Navigator navigator = Routers.createNavigator(activity);

        HasId idSource = component.idSource();
        AnalyticsTracker factory = new AnalyticsTracker(idSource);

        PlayersSearchPresenter presenter =
                new PlayersSearchPresenter(view, model, resources, navigator, factory);
        view.setPresenter(presenter);

        return new PlayersSearchFactory(view, presenter, model);
    }

    public SearchViewModel getModel() {
        return model;
    }

    private PlayersSearchFactory(SearchView view, SearchPresenter presenter,
                                 SearchViewModel model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }
}
