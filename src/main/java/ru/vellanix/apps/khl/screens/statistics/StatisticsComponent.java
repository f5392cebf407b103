package ru.vellanix.apps.khl.screens.statistics;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.analytics.TeamStatsAnalytics;

import messaging.AppComponent;
import messaging.AppDependencies;

import navigation.Navigator;
import navigation.Routers;

import resources.FansResources;
import resources.ResourceProvider;

import ru.vellanix.apps.khl.api.KhlApi;

/**
 * Builds and holds this screen's dependencies; the instance is meant to come from create.
 */
final class StatisticsComponent {
    private final StatisticsModel model;
    private final ResourceProvider resourceProvider;
    private final Navigator navigator;
    private final TeamStatsAnalytics dataSource;
    private final StatisticsMapper mapper;

    static StatisticsComponent create(final FragmentActivity activity) {
        // Uses the application context so the shared objects do not hold the activity; only the
        // navigator gets the activity itself.
        final Context appContext = activity.getApplicationContext();
        final AppDependencies appComponent = AppComponent.get(appContext);

        final KhlApi khlApi = appComponent.khlApi();
        // The settings provider and the model read the same team-id source, so both see the same
        // team choice.
        final StatisticsSettingsProvider settingsProvider = new StatisticsSettingsProvider(appContext, appComponent.teamIdSource());
        final StatisticsModel model = new StatisticsModel(khlApi, settingsProvider, appComponent.teamSource());
        final ResourceProvider resources = new FansResources(appContext);
        final Navigator navigator = Routers.createNavigator(activity);
        final TeamStatsAnalytics dataSource = new TeamStatsAnalytics(appComponent.hasId());
        final StatisticsMapper mapper = new StatisticsMapper();
        return new StatisticsComponent(model, resources, navigator, dataSource, mapper);
    }

    public TeamStatsAnalytics getDataSource() {
        return this.dataSource;
    }

    public ResourceProvider getResourceProvider() {
        return this.resourceProvider;
    }

    /**
     * Returns the mapper, even though the getter is named for a state holder.
     */
    public StatisticsMapper getStateHolder() {
        return this.mapper;
    }

    public StatisticsModel getModel() {
        return this.model;
    }

    public Navigator getNavigator() {
        return this.navigator;
    }

    private StatisticsComponent(final StatisticsModel model, final ResourceProvider resourceProvider, final Navigator navigator, final TeamStatsAnalytics dataSource, final StatisticsMapper mapper) {
        this.model = model;
        this.resourceProvider = resourceProvider;
        this.navigator = navigator;
        this.dataSource = dataSource;
        this.mapper = mapper;
    }
}
