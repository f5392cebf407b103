/*
 * Wires the club calendar screen together. build takes the event, score-settings, time and
 * device-id providers from the shared factory and builds the model from the first three. It then
 * passes the model, item factory, message maker, router and analytics helper to the presenter.
 * Because the presenter reaches the view only through setPresenter inside build, build must run
 * before the view uses its presenter. The instance just keeps view, presenter and model together
 * for callers.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.ClubAnalyticsHelper;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class CalendarComponent {

    private final CalendarContract.View view;
    private final CalendarContract.Presenter presenter;
    private final CalendarContract.Model model;

    private CalendarComponent(CalendarContract.View view, CalendarContract.Presenter presenter,
            CalendarContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static CalendarComponent build(FragmentActivity activity, CalendarContract.View view) {
        final ProvidersFactory pf = KhlProvidersFactory.getInstance(activity);
        final EventProvider eventProvider = pf.eventProvider();
        final ScoreSettingsProvider scoreSettingsProvider = pf.scoreSettingsProvider();
        final TimeProvider timeProvider = pf.timeProvider();
        final CalendarModel model = new CalendarModel(eventProvider, scoreSettingsProvider, timeProvider);
        // Built from the application context rather than the activity, so the message maker is not
        // tied to the activity's lifetime.
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(activity.getApplicationContext());
        final ItemFactory itemFactory = new ItemFactory();
        final MainRouter router = Routers.getMainRouter(activity);
        final ClubAnalyticsHelper analyticsHelper = new ClubAnalyticsHelper(pf.deviceIdProvider());
        // The view goes to the presenter here, and the presenter goes to the view in the next
        // step, so each ends up holding the other.
        final CalendarContract.Presenter presenter = new CalendarPresenter(view, model, itemFactory, messageMaker,
                router, analyticsHelper);
        view.setPresenter(presenter);

        return new CalendarComponent(view, presenter, model);
    }

    public CalendarContract.Model getModel() {
        return model;
    }

    public CalendarContract.Presenter getPresenter() {
        return presenter;
    }

    public CalendarContract.View getView() {
        return view;
    }
}
