/*
 * Wires the date range screen together. create builds the model from the screen parameters and the
 * shared result bridge, builds the presenter from the view and that model, and attaches the
 * presenter to the view before returning. The model is the only part exposed afterwards, so the
 * caller can register it as a lifecycle observer.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.di.AppComponent2;
import time.clock.Clock;

final class DateRangeSelectorBuilder {

    private final DateRangeSelectorView view;
    private final Clock clock;
    private final DateRangeSelectorPresenterContract presenter;
    private final DateRangeSelectorModelContract model;

    private DateRangeSelectorBuilder(final DateRangeSelectorView view,
                                     final DateRangeSelectorPresenterContract presenter,
                                     final DateRangeSelectorModelContract model,
                                     final Clock clock) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.clock = clock;
    }

    public static DateRangeSelectorBuilder create(final FragmentActivity activity,
                                    final DateRangeSelectorView view,
                                    final DateRangeSelectorParameters parameters) {
        final AppComponent2 appComponent = AppComponent.getInstance(activity);
        // The bridge is shared, so a range the model publishes on apply reaches whoever observes
        // the same instance.
        final DateRangeSelectorResultBridge resultBridge = DateRangeSelectorResultBridge.getInstance();
        final DateRangeSelectorModelContract model = new DateRangeSelectorModel(parameters, resultBridge);
        final DateRangeSelectorPresenterContract presenter = new DateRangeSelectorPresenter(view, model);
        // Attaching here lets the view hold its presenter as soon as create returns, before any
        // lifecycle callback can call into it.
        view.attachPresenter(presenter);
        return new DateRangeSelectorBuilder(view, presenter, model, appComponent.getClock());
    }

    public DateRangeSelectorModelContract getModel() {
        return model;
    }

}
