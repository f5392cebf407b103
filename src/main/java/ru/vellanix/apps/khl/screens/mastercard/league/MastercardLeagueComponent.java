/*
 * Builds the league screen's MVP parts from one FragmentActivity and its view, and keeps them for
 * later lookup. build takes shared providers from KhlProvidersFactory and makes the model from the
 * ongoing-matches provider and the Mastercard client. It then makes the presenter from the view,
 * the model, a navigator, a CalendarNotificationGate and the time provider. One client instance
 * feeds both the model and the gate. The analytics helper is built last and is not handed to the
 * presenter; callers reach it only through getAnalyticsHelper.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import app.di.AppComponent;
import app.tournament.TournamentIdProvider;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.screens.calendar2.CalendarNotificationGate;

final class MastercardLeagueComponent {

    private final MastercardLeagueContract.View view;
    private final MastercardLeagueContract.Presenter presenter;
    private final MastercardLeagueContract.Model model;
    private final MastercardAnalyticsHelper analyticsHelper;

    public MastercardLeagueComponent(MastercardLeagueContract.View view, MastercardLeagueContract.Presenter presenter, MastercardLeagueContract.Model model, MastercardAnalyticsHelper analyticsHelper) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
        this.analyticsHelper = analyticsHelper;
    }

    @NonNull
    static MastercardLeagueComponent build(
            @NonNull FragmentActivity activity,
            @NonNull MastercardLeagueContract.View view
    ) {
        // These checks fail fast with a NullPointerException naming the parameter, because
        // @NonNull alone enforces nothing at runtime.
        if (activity == null) {
            throw new NullPointerException("activity is marked non-null but is null");
        }
        if (view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        }

        // The factory gets the application context. Only the navigator below receives the activity
        // itself.
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(activity.getApplicationContext());

        final MastercardOngoingMatchesProvider ongoingMatchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        final MastercardClient client = providersFactory.mastercardClient();
        final MastercardLeagueModel model = new MastercardLeagueModel(ongoingMatchesProvider, client);

        final Navigator router = Routers.createNavigator(activity);
        final TournamentIdProvider tournamentIdProvider = AppComponent.getInstance(activity.getApplicationContext()).getTournamentIdProvider();
        // The same client passed to the model is reused here, so both read one token state.
        final CalendarNotificationGate mastercardHelper = new CalendarNotificationGate(client, tournamentIdProvider);
        final TimeProvider timeProvider = providersFactory.timeProvider();

        final MastercardLeaguePresenter presenter = new MastercardLeaguePresenter(view, model, router, mastercardHelper, timeProvider);
        // The presenter is set before the component is returned, so callers can rely on the view
        // having it as soon as build finishes.
        view.setPresenter(presenter);

        final DeviceIdProvider deviceIdProvider = providersFactory.deviceIdProvider();
        // The analytics helper depends only on the device id provider.
        final MastercardAnalyticsHelper analyticsHelper = new MastercardAnalyticsHelper(deviceIdProvider);

        return new MastercardLeagueComponent(view, presenter, model, analyticsHelper);
    }

    public MastercardAnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }

    @NonNull
    public MastercardLeagueContract.Model getModel() {
        return model;
    }

    @NonNull
    public MastercardLeagueContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public MastercardLeagueContract.View getView() {
        return view;
    }

}
