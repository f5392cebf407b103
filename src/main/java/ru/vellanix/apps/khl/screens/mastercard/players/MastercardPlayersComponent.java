/*
 * Wires up the players screen. build takes an activity and a view that already exists, gets shared
 * dependencies through the application context, and creates the model, item factory, message maker
 * and navigator. It then builds the presenter from those parts and passes it to the view through
 * setPresenter before returning. The returned component only holds the view, presenter and model
 * for its caller. It creates nothing more after build and exposes the three parts through getters.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import app.di.AppComponent;
import app.tournament.TournamentIdProvider;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardPlayersComponent {

    private final MastercardPlayersContract.View mView;
    private final MastercardPlayersContract.Presenter mPresenter;
    private final MastercardPlayersContract.Model mModel;

    /**
     * The constructor is private, so instances come only from build, and by then the view already
     * has its presenter.
     */
    private MastercardPlayersComponent(@NonNull MastercardPlayersContract.View view,
                                       @NonNull MastercardPlayersContract.Presenter presenter,
                                       @NonNull MastercardPlayersContract.Model model) {
        mView = view;
        mPresenter = presenter;
        mModel = model;
    }

    @NonNull
    public MastercardPlayersContract.Model getModel() {
        return mModel;
    }

    @NonNull
    public MastercardPlayersContract.Presenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public MastercardPlayersContract.View getView() {
        return mView;
    }

    @NonNull
    static MastercardPlayersComponent build(@NonNull FragmentActivity activity,
                                            @NonNull MastercardPlayersContract.View view) {
        // The annotations do not stop a null at run time. Both arguments are checked here and fail
        // with NullPointerException before any dependency is fetched.
        if (activity == null) {
            throw new NullPointerException("activity is marked non-null but is null");
        }

        if (view == null) {
            throw new NullPointerException("view is marked non-null but is null");
        }

        // Only the navigator receives the activity itself; every other dependency below is built
        // from the application context.
        Context appContext = activity.getApplicationContext();

        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(appContext);

        MastercardClient api = providersFactory.mastercardClient();
        TournamentIdProvider tournamentIdProvider = AppComponent.getInstance(appContext).getTournamentIdProvider();
        CommonDataProvider commonData = providersFactory.commonDataProvider();

        MastercardPlayersModel model = new MastercardPlayersModel(api, tournamentIdProvider, commonData);
        MastercardPlayersItemFactory itemFactory = new MastercardPlayersItemFactory(appContext);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(appContext);
        Navigator router = Routers.createNavigator(activity);
        MastercardPlayersPresenter presenter
                = new MastercardPlayersPresenter(view, model, itemFactory, router, messageMaker);

        // This step must come after the presenter is constructed, because the presenter's
        // constructor already takes the view. It completes the link between the two in both
        // directions.
        view.setPresenter(presenter);

        return new MastercardPlayersComponent(view, presenter, model);
    }

}
