/*
 * Wires the line-up screen together. create takes the clock from the application component and
 * builds a store around the retry callback, an items builder over the application context, and a
 * navigator for the activity. It then builds a presenter over the given view and attaches that
 * presenter to the view before returning. Callers read the presenter and store through the
 * getters; the view is held but not exposed.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.di.AppComponent2;

import app.event.EventPresenter;

import lombok.Getter;

import navigation.Navigator;
import navigation.Routers;

import time.clock.Clock;

public final class LineUpComponents {

    private final LineUpView view;

    @Getter
    private final LineUpPresenterContract presenter;

    @Getter
    private final LineUpStore store;

    public static LineUpComponents create(FragmentActivity activity, LineUpView view,
                                          LineUpCallback source, EventPresenter analytics) {

        Context appContext = activity.getApplicationContext();
        AppComponent2 appComponent = AppComponent.getInstance(appContext);

        Clock clock = appComponent.getClock();

        LineUpStore store = new LineUpStoreImpl(source);
        LineUpItemsProvider itemsProvider = new LineUpItemsBuilder(appContext, clock);
        Navigator navigator = Routers.createNavigator(activity);

        LineUpPresenter presenter = new LineUpPresenter(view, store, itemsProvider,
                navigator, analytics);

        // Attaching here, before any view is created, matters because the view delegate captures
        // the presenter when it wires its click listeners in onViewCreated.
        view.attachPresenter(presenter);

        return new LineUpComponents(view, presenter, store);
    }

    private LineUpComponents(LineUpView view, LineUpPresenterContract presenter,
                             LineUpStore store) {
        this.view = view;
        this.presenter = presenter;
        this.store = store;
    }
}
