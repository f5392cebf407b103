/*
 * Assembles the Mastercard matches screen. build takes an activity and its view and creates the
 * model from the ongoing-matches provider. It also creates an item factory from the time provider,
 * a default error message maker and a navigator, then wires all of them into the presenter. The
 * view receives the presenter before build returns, and the component keeps view, presenter and
 * model for its getters.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardMatchesComponent {

    private final MastercardMatchesContract.View view;
    private final MastercardMatchesContract.Presenter presenter;
    private final MastercardMatchesContract.Model model;

    /**
     * The constructor is private, so instances come only from build.
     */
    private MastercardMatchesComponent(MastercardMatchesContract.View view, MastercardMatchesContract.Presenter presenter, MastercardMatchesContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    @NonNull
    static MastercardMatchesComponent build(
            @NonNull FragmentActivity activity,
            @NonNull MastercardMatchesContract.View view
    ) {
        // These checks turn a null argument into an immediate NullPointerException naming the
        // parameter.
        if (activity == null) {
            throw new NullPointerException("activity is marked non-null but is null");
        }
        if (view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        }

        // The provider factory, item factory and message maker all get the application context.
        // Only the navigator receives the activity.
        final Context context = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);

        final MastercardOngoingMatchesProvider matchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        final MastercardMatchesModel model = new MastercardMatchesModel(matchesProvider);

        final TimeProvider timeProvider = providersFactory.timeProvider();
        final MastercardMatchesItemFactory matchesItemFactory = new MastercardMatchesItemFactory(context, timeProvider);

        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);

        final Navigator router = Routers.createNavigator(activity);
        final MastercardMatchesPresenter presenter = new MastercardMatchesPresenter(view, model, router, matchesItemFactory, messageMaker);

        // This is done inside build, so no caller sees the view without its presenter.
        view.setPresenter(presenter);

        return new MastercardMatchesComponent(view, presenter, model);
    }

    @NonNull
    public MastercardMatchesContract.Model getModel() {
        return model;
    }

    @NonNull
    public MastercardMatchesContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public MastercardMatchesContract.View getView() {
        return view;
    }

}
