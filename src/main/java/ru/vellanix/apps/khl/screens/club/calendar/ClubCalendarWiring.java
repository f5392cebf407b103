/*
 * Assembles the calendar screen's objects for one view. It takes the event store, score settings,
 * clock and device id provider from the app component, builds the view model, message maker, item
 * builder, navigator and analytics, and hands them all to a CalendarPresenter. create attaches
 * that presenter to the view before returning, so the view holds its presenter as soon as the call
 * ends.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import androidx.fragment.app.FragmentActivity;

import app.analytics.ClubAnalytics;
import app.eventcache.EventStore;
import app.settings.ScoreSettings;

import time.clock.Clock;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import app.di.AppComponent;
import app.di.AppComponent2;

final class ClubCalendarWiring {

    private final ClubCalendarView view;
    private final ClubCalendarPresenter presenter;
    private final ClubCalendarViewModel viewModel;

    /**
     * Each call builds a fresh view model and presenter; nothing is cached between calls, and a
     * null activity throws when its application context is read.
     */
    public static ClubCalendarWiring create(FragmentActivity activity, ClubCalendarView view) {
        AppComponent2 appComponent = AppComponent.getInstance(activity);
        EventStore eventStore = appComponent.getEventStore();
        ScoreSettings scoreSettings = appComponent.getScoreSettings();
        Clock clock = appComponent.getClock();
        ClubCalendarViewModel viewModel = new CalendarModel(eventStore, scoreSettings, clock);
        // Only the application context is kept here, so the message maker does not hold on to the
        // activity.
        DefaultMessageMaker resources = new DefaultMessageMaker(activity.getApplicationContext());
        CalendarItemsBuilder itemsBuilder = new CalendarItemsBuilder();
        Navigator navigator = Routers.createNavigator(activity);
        ClubAnalytics analytics = new ClubAnalytics(appComponent.getDeviceIdProvider());
        ClubCalendarPresenter presenter = new CalendarPresenter(view, viewModel, itemsBuilder, resources, navigator, analytics);
        view.attachPresenter(presenter);
        return new ClubCalendarWiring(view, presenter, viewModel);
    }

    public ClubCalendarPresenter getPresenter() {
        return presenter;
    }

    private ClubCalendarWiring(ClubCalendarView view, ClubCalendarPresenter presenter, ClubCalendarViewModel viewModel) {
        this.view = view;
        this.presenter = presenter;
        this.viewModel = viewModel;
    }
}
