/*
 * Assembles the team search screen by hand. It builds team filter preferences from the
 * customization provider, a TeamSearchPresenter over the app's TeamSource and those preferences,
 * and a MultiselectorPresenter joining the view, that presenter, a TeamItemMapper and a
 * DefaultMessageMaker. The view gets the multiselector presenter through attachPresenter, and the
 * returned instance just holds the three parts.
 */
package app.teamsearch;

import android.content.Context;

import app.notifications.ui.NotificationsLifecycleView;
import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.NotificationsProgressView;
import app.team.TeamSource;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.screens.search.TeamFilterPreferences;

import team.picker.TeamItemMapper;

import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

final class TeamSearchWiring {
    private final NotificationsProgressView source;
    private final NotificationsLifecycleView presenter;
    private final NotificationsPresenter searchData;

    private TeamSearchWiring(NotificationsProgressView source, NotificationsLifecycleView presenter, NotificationsPresenter searchData) {
        this.source = source;
        this.presenter = presenter;
        this.searchData = searchData;
    }

    public static TeamSearchWiring create(Context context, NotificationsProgressView source) {
        AppComponent2 appComponent = AppComponent.getInstance(context);
        TeamFilterPreferences preferences = new TeamFilterPreferences(context, KhlProvidersFactory.getInstance(context).customizationProvider());
        TeamSource teamSource = appComponent.getTeamSource();
        TeamSearchPresenter searchService = new TeamSearchPresenter(teamSource, preferences);
        TeamItemMapper mapper = new TeamItemMapper();
        DefaultMessageMaker fans = new DefaultMessageMaker(context);
        MultiselectorPresenter presenter = new MultiselectorPresenter(source, searchService, mapper, fans);
        // Attaching before create returns means the view has its presenter by the end of the
        // fragment's onCreate.
        source.attachPresenter(presenter);
        return new TeamSearchWiring(source, presenter, searchService);
    }

}
