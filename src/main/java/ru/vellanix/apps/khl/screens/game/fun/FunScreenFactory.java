package ru.vellanix.apps.khl.screens.game.fun;

import androidx.fragment.app.j_2;

import messaging.AppComponent;
import messaging.Injector;

import app.event.EventPresenter;

import fans.FansResources;

import lombok.Getter;

import navigation.Routers;

final class FunScreenFactory {

    @Getter private final FunViewModel viewModel;

    private final FeedView view;
    private final GameScreenView presenter;

    /**
     * Builds the view model and presenter and connects them to the view; the returned factory
     * exposes only the view model.
     */
    public static FunScreenFactory create(final j_2 activity,
                                          final FeedView view,
                                          final FunCallbacks callbacks,
                                          final EventPresenter parentPresenter) {
        final AppComponent component = Injector.getComponent(activity);
        final FunPresenter2 viewModel = new FunPresenter2(component.getApi(), component.getContentSource());
        // The callbacks are attached before the presenter exists, so the view model can reach the
        // host as soon as the presenter starts.
        viewModel.attachView(callbacks);
        final FunPresenter presenter = new FunPresenter(
                view,
                viewModel,
                new FunItemsMapper(),
                Routers.createNavigator(activity),
                new FansResources(activity),
                parentPresenter
        );
        view.setPresenter(presenter);
        return new FunScreenFactory(view, presenter, viewModel);
    }

    private FunScreenFactory(final FeedView view,
                             final GameScreenView presenter,
                             final FunViewModel viewModel) {
        this.view = view;
        this.presenter = presenter;
        this.viewModel = viewModel;
    }
}
