package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import messaging.AppComponent;
import messaging.Injector;
import fans.FansResources;
import lombok.NonNull;
import navigation.Navigator;
import navigation.Routers;

/**
 * Wires the matches screen; the model is returned as the lifecycle controller.
 */
final class MatchesComponent {

    /**
     * Services come from the application context, while navigation uses the activity.
     */
    static MatchesComponent create(@NonNull final FragmentActivity activity, @NonNull final MatchesView view) {
        final Context applicationContext = activity.getApplicationContext();
        final AppComponent ac = Injector.from(applicationContext);
        final MastercardMatchesModel model = new MastercardMatchesModel(ac.getMastercardOngoingMatchesProvider());
        final MatchesListBuilder listBuilder = new MatchesListBuilder(applicationContext, ac.getClock());
        final FansResources resources = new FansResources(applicationContext);
        final Navigator navigator = Routers.createNavigator(activity);
        final MatchesPresenter presenter = new MastercardMatchesPresenter(view, model, navigator, listBuilder, resources);
        // The view gets its presenter before the component is returned.
        view.setPresenter(presenter);
        return new MatchesComponent(view, presenter, model);
    }

    private final MatchesView view;
    private final MatchesPresenter presenter;
    private final MatchesController component;

    private MatchesComponent(final MatchesView v, final MatchesPresenter p, final MatchesController c) {
        this.view = v;
        this.presenter = p;
        this.component = c;
    }

    public MatchesController getComponent() {
        return component;
    }
}
