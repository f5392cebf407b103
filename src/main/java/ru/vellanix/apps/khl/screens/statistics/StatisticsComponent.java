/*
 * Assembles the statistics screen's collaborators from app-wide singletons in one static create
 * call and exposes them through getters. create builds the settings provider from the application
 * context and the customization provider. It passes that provider, the API client and the team
 * source into StatisticsModel. It then pairs the model with a message maker, an activity-bound
 * navigator, an analytics object and a mapper. The private constructor leaves create as the only
 * way to get an instance.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.analytics.TeamStatsAnalytics;

import app.di.AppComponent;
import app.di.AppComponent2;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

final class StatisticsComponent {
    private final StatisticsModel model;
    private final MessageMaker resourceProvider;
    private final Navigator navigator;
    private final TeamStatsAnalytics dataSource;
    private final StatisticsMapper mapper;

    static StatisticsComponent create(final FragmentActivity activity) {
        // Every collaborator except the navigator receives this application context rather than
        // the activity itself.
        final Context appContext = activity.getApplicationContext();
        final AppComponent2 appComponent = AppComponent.getInstance(appContext);

        final KhlApi khlApi = appComponent.getApiClient();
        // Each create call makes a new settings provider, but its relay of selected teams is
        // static, so team selections are shared across all instances.
        final StatisticsSettingsProvider settingsProvider = new StatisticsSettingsProvider(appContext, KhlProvidersFactory.getInstance(appContext).customizationProvider());
        final StatisticsModel model = new StatisticsModel(khlApi, settingsProvider, appComponent.getTeamSource());
        final MessageMaker resources = new DefaultMessageMaker(appContext);
        // The only collaborator built from the activity itself.
        final Navigator navigator = Routers.createNavigator(activity);
        final TeamStatsAnalytics dataSource = new TeamStatsAnalytics(appComponent.getDeviceIdProvider());
        final StatisticsMapper mapper = new StatisticsMapper();
        return new StatisticsComponent(model, resources, navigator, dataSource, mapper);
    }

    public TeamStatsAnalytics getDataSource() {
        return this.dataSource;
    }

    public MessageMaker getResourceProvider() {
        return this.resourceProvider;
    }

    /**
     * Returns the StatisticsMapper built in create.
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

    private StatisticsComponent(final StatisticsModel model, final MessageMaker resourceProvider, final Navigator navigator, final TeamStatsAnalytics dataSource, final StatisticsMapper mapper) {
        this.model = model;
        this.resourceProvider = resourceProvider;
        this.navigator = navigator;
        this.dataSource = dataSource;
        this.mapper = mapper;
    }
}
