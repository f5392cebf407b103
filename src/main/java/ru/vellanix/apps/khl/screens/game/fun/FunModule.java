/*
 * Wires the fun screen's view, presenter and model for one activity. It gets the shared API client
 * from the provider factory, builds the model around that client and gives the model the caller's
 * delegate. It then builds the presenter from the view, the model, an item factory, the main
 * router, a message maker and the analytics helper. The view gets its presenter last, so every
 * dependency exists before the view can call into it. The returned Configuration only holds the
 * three parts, so the caller can keep references to them.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.fragment.app.FragmentActivity;

import lombok.Value;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.game.AnalyticsHelper;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

/**
 * Создает экземпляры - View, Presenter, Model и задает зависимости.
 */
final class FunModule {

    @Value
    public static class Configuration {
        FunContract.View view;
        FunContract.Presenter presenter;
        FunContract.Model model;

        public Configuration(
                FunContract.View view,
                FunContract.Presenter presenter,
                FunContract.Model model) {
            this.view = view;
            this.presenter = presenter;
            this.model = model;
        }

    }

    public static Configuration config(final FragmentActivity activity,
                                       final FunContract.View view,
                                       final FunContract.ModelDelegate delegate,
                                       final AnalyticsHelper analyticsHelper) {
        final KhlClient khlClient = KhlProvidersFactory.getInstance(activity).khlClient();

        final FunModel model = new FunModel(khlClient);

        // The delegate is set before the presenter is created, so the model is fully configured
        // when the presenter receives it.
        model.setDelegate(delegate);

        final ItemFactory itemFactory = new ItemFactory();
        // The router and the message maker are both created from the activity itself, not from its
        // application context.
        final MainRouter router = Routers.getMainRouter(activity);
        final DefaultMessageMaker defaultMessageMaker = new DefaultMessageMaker(activity);

        final FunPresenter presenter = new FunPresenter(
                view,
                model,
                itemFactory,
                router,
                defaultMessageMaker,
                analyticsHelper);

        view.setPresenter(presenter);

        return new Configuration(view, presenter, model);
    }
}
