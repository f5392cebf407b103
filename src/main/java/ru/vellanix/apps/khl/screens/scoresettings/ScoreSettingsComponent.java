/*
 * Assembles the score-settings screen around a view supplied by the caller. build pulls the
 * score-settings and team providers from the shared providers factory. It creates the model with a
 * day-of-week formatter, then the presenter with the view, model, message maker and analytics
 * helper. It attaches the presenter to the view. The finished component holds all three parts so
 * the caller can reach them together.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.ScoreSettingsAnalyticsHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.utils.ShortDayOfWeekFormatter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class ScoreSettingsComponent {

    @NonNull
    private final ScoreSettingsContract.View view;
    @NonNull
    private final ScoreSettingsContract.Presenter presenter;
    @NonNull
    private final ScoreSettingsContract.Model model;

    /**
     * Private, so build is the only way to obtain a component. This guarantees the view already
     * has its presenter set.
     */
    private ScoreSettingsComponent(@NonNull ScoreSettingsContract.View view, @NonNull ScoreSettingsContract.Presenter presenter, @NonNull ScoreSettingsContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static ScoreSettingsComponent build(@NonNull FragmentActivity activity, @NonNull ScoreSettingsContract.View view) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(activity);
        final ScoreSettingsProvider scoreSettingsProvider = providersFactory.scoreSettingsProvider();
        final TeamProvider teamProvider = providersFactory.teamProvider();
        // The formatter gets the application context, while the message maker below gets the
        // activity itself.
        final ShortDayOfWeekFormatter shortDayOfWeekFormatter = new ShortDayOfWeekFormatter(activity.getApplicationContext());
        final ScoreSettingsContract.Model model = new ScoreSettingsModel(scoreSettingsProvider, teamProvider, shortDayOfWeekFormatter);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(activity);
        final ScoreSettingsAnalyticsHelper analyticsHelper = new ScoreSettingsAnalyticsHelper();
        // The presenter is constructed with the view, and the view is given the presenter on the
        // next line, so each references the other.
        final ScoreSettingsContract.Presenter presenter = new ScoreSettingsPresenter(view, model, messageMaker, analyticsHelper);
        view.setPresenter(presenter);
        return new ScoreSettingsComponent(view, presenter, model);
    }

    @NonNull
    public ScoreSettingsContract.Model getModel() {
        return model;
    }

    @NonNull
    public ScoreSettingsContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public ScoreSettingsContract.View getView() {
        return view;
    }
}
