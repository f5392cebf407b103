/*
 * Wires the video search screen together. It gathers the shared result bridges of the date range,
 * title, team, player and video type selectors and builds the model on them. It then builds a
 * presenter from the view, the model, a fresh items builder and a navigator for the activity. The
 * presenter is handed to the view before create returns, and getModel exposes the model so the
 * caller can register it for lifecycle events.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorResultBridge;
import ru.vellanix.apps.khl.screens.playerselector.PlayerSelectorResultBridge;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterResultBridge;

import app.ixvatro.VideoTypeSelectorResultBridge;

import time.clock.Clock;
import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorResultBridge;

final class VideoSearchComponent {

    private final VideoSearchView view;

    private final VideoSearchModelContract model;

    private final VideoSearchPresenterContract presenter;

    private final Clock scope;

    /**
     * Each bridge comes from its getInstance. For titles, TitleFilterComponent obtains the same
     * instance, so a title applied there is published on the relay this model is given.
     */
    public static VideoSearchComponent create(FragmentActivity activity, VideoSearchView view) {

        final AppComponent2 appComponent = AppComponent.getInstance(activity);

        final DateRangeSelectorResultBridge dateRangeSelectorResultBridge = DateRangeSelectorResultBridge
                .getInstance();
        final TitleFilterResultBridge titleFilterStore = TitleFilterResultBridge.getInstance();
        final VideoSearchTeamSelectorResultBridge teamSelectorResultBridge = VideoSearchTeamSelectorResultBridge
                .getInstance();
        final PlayerSelectorResultBridge playerSelectorResultBridge = PlayerSelectorResultBridge
                .getInstance();
        final VideoTypeSelectorResultBridge videoTypeSelectorResultBridge
                = VideoTypeSelectorResultBridge.getInstance();

        final VideoSearchModelContract model = new VideoSearchModel(
                dateRangeSelectorResultBridge,
                titleFilterStore,
                teamSelectorResultBridge,
                playerSelectorResultBridge,
                videoTypeSelectorResultBridge);
        final Navigator navigator = Routers.createNavigator(activity);
        final FilterItemsBuilder itemsBuilder = new FilterItemsBuilder();
        final VideoSearchPresenterContract presenter =
                new VideoSearchPresenter(view, model, itemsBuilder, navigator);

        // The view learns its presenter here, so it can call into it as soon as create has
        // returned.
        view.attachPresenter(presenter);

        final Clock clock = appComponent.getClock();
        return new VideoSearchComponent(view, presenter, model, clock);
    }

    private VideoSearchComponent(final VideoSearchView view,
                                 final VideoSearchPresenterContract presenter,
                                 final VideoSearchModelContract model,
                                 final Clock scope) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.scope = scope;
    }

    public VideoSearchModelContract getModel() {
        return model;
    }
}
