/*
 * Wires the title filter screen together. The model starts from the screen parameters and writes
 * applied titles to the shared TitleFilterResultBridge, and the presenter joins that model to the
 * view. create gives the presenter to the view before returning, and getModel lets the caller
 * register the model as a lifecycle observer.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.di.AppComponent2;
import time.clock.Clock;

final class TitleFilterComponent {

    private final TitleFilterModelContract model;

    private final TitleFilterView view;

    private final TitleFilterPresenterContract presenter;

    private final Clock scope;

    public static TitleFilterComponent create(final FragmentActivity activity,
                                              final TitleFilterView view,
                                              final TitleFilterParameters parameters) {

        final AppComponent2 appComponent = AppComponent.getInstance(activity);

        // getInstance returns the same bridge that VideoSearchComponent passes to the search model
        // while one is still referenced. This shared bridge is how an applied title reaches the
        // search screen.
        final TitleFilterResultBridge store = TitleFilterResultBridge.getInstance();
        final TitleFilterModelContract model = new TitleFilterModel(parameters, store);
        final TitleFilterPresenterContract presenter =
                new TitleFilterPresenter(view, model);

        view.attachPresenter(presenter);

        final Clock clock = appComponent.getClock();
        return new TitleFilterComponent(view, presenter, model, clock);
    }

    private TitleFilterComponent(final TitleFilterView view,
                                 final TitleFilterPresenterContract presenter,
                                 final TitleFilterModelContract model,
                                 final Clock scope) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.scope = scope;
    }

    public TitleFilterModelContract getModel() {
        return model;
    }
}
