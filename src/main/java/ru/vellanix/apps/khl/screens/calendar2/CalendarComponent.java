/*
 * Builds the calendar screen by taking shared services from the application-wide component and
 * wiring them into a model, an items builder, a title loader, a tracker and a presenter, then
 * attaching that presenter to the given list view. Several instances are shared. One per-thread
 * Calendar holder goes to both the repository and the model. One notification gate goes to both
 * the model and the items builder. One message maker goes to both the items builder and the
 * presenter. The wall clock goes to the model, the builder and the presenter. Callers reach the
 * result through the model accessor.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import app.analytics.AppStartCounter;
import app.analytics.CalendarTracker;
import app.common.HasId;
import app.content.ContentSource;
import app.loyalty.LoyaltyController;
import app.team.TeamSource;
import app.tournament.TournamentIdProvider;

import time.clock.Clock;
import time.clock.ElapsedRealtimeClock;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.storage.FilterStorage;

import app.di.AppComponent;
import app.di.AppComponent2;

import customization.CustomizationProvider;

public final class CalendarComponent {

    private final CalendarScreen model;
    private final CalendarListView view;
    private final CalendarView presenter;

    private CalendarComponent(CalendarListView view, CalendarView presenter, CalendarScreen model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * Every collaborator except the navigator gets the application context or its resources rather
     * than the activity itself.
     */
    static CalendarComponent create(FragmentActivity activity, CalendarListView view, FlaggedItem filter) {
        final Context appContext = activity.getApplicationContext();
        final AppComponent2 appComponent = AppComponent.getInstance(appContext);
        final KhlApi khlApi = appComponent.getApiClient();
        final MastercardClient mastercardClient = appComponent.getMastercardClient();

        final Clock clock = appComponent.getClock();
        final Clock uptimeClock = ElapsedRealtimeClock.getInstance();

        // The repository and the model share this one holder; each thread gets its own Calendar,
        // because a Calendar is mutable and can't be shared across threads.
        final ThreadLocal<Calendar> calendarLocal = createCalendarLocal();

        final ContentSource contentSource = appComponent.getContentSource();
        final EventRepositoryImpl eventRepository = new EventRepositoryImpl(appComponent.getEventStore(), contentSource, calendarLocal);

        final CustomizationProvider customizationProvider = appComponent.getCustomizationProvider();
        final FilterStorage filterStorage = new FilterStorage("calendar", appContext, customizationProvider);
        final TournamentIdProvider tournamentIdProvider = appComponent.getTournamentIdProvider();
        // This gate instance goes to the model and later to the items builder, so both consult the
        // same gate.
        final CalendarNotificationGate calendarNotificationGate = new CalendarNotificationGate(mastercardClient, tournamentIdProvider);

        final MastercardOngoingMatchesProvider ongoingMatches = appComponent.getOngoingMatchesProvider();
        final HasId hasIdProvider = appComponent.getDeviceIdProvider();

        // The same eventRepository instance fills two of the constructor's arguments.
        final CalendarModel model = new CalendarModel(
                appContext,
                clock, uptimeClock,
                calendarLocal,
                eventRepository,
                filterStorage,
                calendarNotificationGate,
                ongoingMatches,
                new EventSubscriptionManager(khlApi, hasIdProvider),
                new LoyaltyController(appContext, AppStartCounter.getInstance(appContext), clock),
                eventRepository,
                appComponent.getScoreSettings());

        final DefaultMessageMaker fansResources = new DefaultMessageMaker(appContext);
        final CalendarItemsBuilder itemsBuilder = new CalendarItemsBuilder(
                appContext, fansResources, calendarNotificationGate, clock);

        final CalendarTitleLoader titleLoader = new CalendarTitleLoader(appContext.getResources(), khlApi);

        final Navigator navigator = Routers.createNavigator(activity);

        final TeamSource teamSource = appComponent.getTeamSource();
        final CalendarTracker tracker = new CalendarTracker(hasIdProvider, teamSource, tournamentIdProvider, contentSource);

        // The presenter is fully built with its view before attachPresenter runs, so the view is
        // never handed a half-wired presenter.
        final CalendarPresenter presenter = new CalendarPresenter(view, model, itemsBuilder, clock, navigator, fansResources, titleLoader, tracker, filter);
        view.attachPresenter(presenter);

        return new CalendarComponent(view, presenter, model);
    }

    /**
     * Each thread calling get() on the returned holder receives its own Calendar, created on first
     * access with the default time zone and locale.
     */
    private static ThreadLocal<Calendar> createCalendarLocal() {
        return new ThreadLocal<Calendar>() {

            @Override
            protected Calendar initialValue() {
                return Calendar.getInstance();
            }
        };
    }

    /**
     * Only the model is exposed; the stored view and presenter are kept beside it but never
     * returned.
     */
    public CalendarScreen getModel() {
        return model;
    }
}
