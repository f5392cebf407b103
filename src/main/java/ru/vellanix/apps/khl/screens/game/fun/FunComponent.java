/*
 * Builds the MVP triple for the game fun screen and keeps references to the view, presenter and
 * model. build takes the client and the common data provider from the provider factory, creates
 * the model and gives it the caller's delegate. It then creates the presenter from the view, the
 * model, an item factory, the main router, a message maker and the analytics helper, and gives
 * that presenter to the view. Callers get all three parts back through the getters.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.game.shared.AnalyticsHelper;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class FunComponent {

    private final FunContract.Presenter presenter;
    private final FunContract.Model model;
    private final FunContract.View view;

    private FunComponent(@NonNull FunContract.View view, @NonNull FunContract.Presenter presenter, @NonNull FunContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    @NonNull
    public FunContract.Model getModel() {
        return model;
    }

    @NonNull
    public FunContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public FunContract.View getView() {
        return view;
    }

    /**
     * The model gets its delegate before the presenter is built, and the view gets its presenter
     * before the component is returned. A presenter that reads delegate data from the start
     * therefore finds it set, and the returned view is ready to forward user actions.
     */
    public static FunComponent build(@NonNull FragmentActivity context, @NonNull FunContract.View view,
                                     @NonNull FunContract.ModelDelegate delegate, @NonNull AnalyticsHelper analyticsHelper) {
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);

        KhlClient khlClient = providersFactory.khlClient();
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();

        FunModel model = new FunModel(khlClient, commonDataProvider);
        model.setDelegate(delegate);

        ItemFactory itemFactory = new ItemFactory();
        MainRouter mainRouter = Routers.getMainRouter(context);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        FunContract.Presenter presenter = new FunPresenter(view, model, itemFactory, mainRouter, messageMaker, analyticsHelper);
        // The presenter holds the view and the view holds the presenter, which completes the
        // two-way link between them.
        view.setPresenter(presenter);
        return new FunComponent(view, presenter, model);
    }
}
