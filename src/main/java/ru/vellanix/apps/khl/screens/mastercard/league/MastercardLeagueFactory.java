/*
 * Wires the league screen together. It pulls shared services from the application component,
 * builds the model, the notification gate and the presenter, attaches the presenter to the view,
 * and creates the analytics tracker. The returned object holds all four pieces but has getters
 * only for the tracker and the model, which the fragment needs to report events and to register
 * the model as a lifecycle observer. The presenter reaches the fragment through attachPresenter
 * instead.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.fragment.app.FragmentActivity;

import time.clock.Clock;

import app.analytics.PricelessLeagueAnalytics;

import app.tournament.TournamentIdProvider;

import lombok.NonNull;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.screens.calendar2.CalendarNotificationGate;
import ru.vellanix.apps.khl.screens.calendar2.NotificationGate;

import app.di.AppComponent;
import app.di.AppComponent2;

import app.common.HasId;

final class MastercardLeagueFactory {
    static MastercardLeagueFactory create(@NonNull final FragmentActivity activity,
                                          @NonNull final LeagueView view) {
        final AppComponent2 appComponent = AppComponent.getInstance(activity.getApplicationContext());
        final MastercardOngoingMatchesProvider matchesProvider = appComponent.getOngoingMatchesProvider();
        final MastercardClient mastercardClient = appComponent.getMastercardClient();

        // The same MastercardClient instance feeds both the model and the notification gate
        // created below.
        final LeagueModel model = new MastercardLeagueModel(matchesProvider, mastercardClient);

        final Navigator navigator = Routers.createNavigator(activity);
        final TournamentIdProvider idProvider = appComponent.getTournamentIdProvider();
        // The presenter checks this gate before subscribing to match state or to the team choice,
        // so while it is disabled neither stream is loaded.
        final NotificationGate availability = new CalendarNotificationGate(mastercardClient, idProvider);
        final Clock clock = appComponent.getClock();
        final LeaguePresenter presenter =
                new MastercardLeaguePresenter(view, model, navigator, availability, clock);

        // The view must receive its presenter here, before create returns, because the fragment's
        // onCreate uses the presenter right after this call.
        view.attachPresenter(presenter);

        final HasId idHolder = appComponent.getDeviceIdProvider();
        final PricelessLeagueAnalytics tracker = new PricelessLeagueAnalytics(idHolder);

        return new MastercardLeagueFactory(view, presenter, model, tracker);
    }

    private final LeagueView view;
    private final LeaguePresenter presenter;
    private final LeagueModel model;
    private final PricelessLeagueAnalytics tracker;

    public MastercardLeagueFactory(final LeagueView view,
                                   final LeaguePresenter presenter,
                                   final LeagueModel model,
                                   final PricelessLeagueAnalytics tracker) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.tracker = tracker;
    }

    public PricelessLeagueAnalytics getTracker() {
        return tracker;
    }

    public LeagueModel getModel() {
        return model;
    }
}
