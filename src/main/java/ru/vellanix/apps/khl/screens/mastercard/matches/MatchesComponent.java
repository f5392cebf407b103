/*
 * Builds the matches screen's object graph from an activity and its view. It takes shared services
 * from the application-wide component and creates the model, list builder, message maker and
 * navigator, then the presenter. That presenter is attached to the view before the method returns.
 * The result exposes the model as its MatchesController and also holds the view and presenter.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import lombok.NonNull;
import navigation.Navigator;
import navigation.Routers;

final class MatchesComponent {

    static MatchesComponent create(@NonNull final FragmentActivity activity, @NonNull final MatchesView view) {
        final Context applicationContext = activity.getApplicationContext();
        final AppComponent2 ac = AppComponent.getInstance(applicationContext);
        // The model is passed on as the third constructor argument, so it must implement
        // MatchesController.
        final MastercardMatchesModel model = new MastercardMatchesModel(ac.getOngoingMatchesProvider());
        final MatchesListBuilder listBuilder = new MatchesListBuilder(applicationContext, ac.getClock());
        final DefaultMessageMaker resources = new DefaultMessageMaker(applicationContext);
        final Navigator navigator = Routers.createNavigator(activity);
        final MatchesPresenter presenter = new MastercardMatchesPresenter(view, model, navigator, listBuilder, resources);
        // The view is wired to its presenter before the caller receives the component.
        view.attachPresenter(presenter);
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
