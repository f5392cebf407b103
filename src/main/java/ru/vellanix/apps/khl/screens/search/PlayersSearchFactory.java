/*
 * Builds the player search screen: a model over the data source, the mapper, preference-backed
 * team filter settings and the team source, then a presenter over the view, model, message maker,
 * navigator and analytics helper. The view gets the presenter before the factory is returned, and
 * only the model is exposed afterwards
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.PlayersSearchAnalyticsHelper;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import app.common.HasId;
import app.data2.DataSource;
import app.di.AppComponent;
import app.di.AppComponent2;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import customization.CustomizationProvider;

import app.team.TeamSource;

final class PlayersSearchFactory {

    private final SearchView view;
    private final SearchPresenter presenter;
    private final SearchViewModel model;

    static PlayersSearchFactory create(SearchView view, FragmentActivity activity) {
        // Every collaborator except the navigator gets the application context, never the activity
        Context context = activity.getApplicationContext();

        AppComponent2 component = AppComponent.getInstance(context);
        DataSource dataSource = component.getDataSource();

        PlayerItemMapper mapper = new PlayerItemMapper();

        CustomizationProvider teamSource = KhlProvidersFactory.getInstance(context).customizationProvider();
        // The filter settings read the team selection from preferences and the customization team
        // id from this provider
        TeamFilterPreferences filterSettings = new TeamFilterPreferences(context, teamSource);

        TeamSource source = component.getTeamSource();
        PlayersSearchModel model = new PlayersSearchModel(dataSource, mapper, filterSettings, source);

        DefaultMessageMaker resources = new DefaultMessageMaker(context);
        Navigator navigator = Routers.createNavigator(activity);

        DeviceIdProvider idSource = KhlProvidersFactory.getInstance(context).deviceIdProvider();
        PlayersSearchAnalyticsHelper factory = new PlayersSearchAnalyticsHelper(idSource);

        PlayersSearchPresenter presenter =
                new PlayersSearchPresenter(view, model, resources, navigator, factory);
        // The presenter already holds the view, so after this call the two reference each other
        view.attachPresenter(presenter);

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
