/*
 * Wires up the fun screen. It takes the app component for the activity and builds the view model
 * from its API client and content source. It then attaches the callbacks to that model, builds the
 * presenter from the view, model, mapper, navigator, message maker and parent presenter, and
 * attaches that presenter to the view. The returned factory exposes only the view model.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.di.AppComponent2;

import app.event.EventPresenter;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import lombok.Getter;

import navigation.Routers;

final class FunScreenFactory {

    @Getter private final FunViewModel viewModel;

    private final FeedView view;
    private final GameScreenView presenter;

    /**
     * The activity supplies the component lookup, the navigator and the message maker's context.
     */
    public static FunScreenFactory create(final FragmentActivity activity,
                                          final FeedView view,
                                          final FunCallbacks callbacks,
                                          final EventPresenter parentPresenter) {
        final AppComponent2 component = AppComponent.getInstance(activity);
        final FunPresenter2 viewModel = new FunPresenter2(component.getApiClient(), component.getContentSource());
        viewModel.attachView(callbacks);
        final FunPresenter presenter = new FunPresenter(
                view,
                viewModel,
                new FunItemsMapper(),
                Routers.createNavigator(activity),
                new DefaultMessageMaker(activity),
                parentPresenter
        );
        // The view gets the presenter only after the view model already has its callbacks.
        view.attachPresenter(presenter);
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
