/*
 * Assembles the subscriptions-list screen from billing, routing and a result bridge. The bridge
 * comes from SubscriptionTeamSelectorResultBridge.getInstance(), the same call the subscription
 * team selector uses for its own bridge. The model gets billing and the bridge. The presenter gets
 * the view, model, item factory, error maker and main router. The presenter is then handed to the
 * view, and a Configuration returns view, presenter and model.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.billing.BillingProvider;
import ru.vellanix.apps.khl.billing.BillingProviderFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorResultBridge;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class SubscriptionsListModule {

    private SubscriptionsListModule() {
        throw new Impossibru();
    }

    static Configuration config(final FragmentActivity activity,
                                final SubscriptionsListContract.View view) {
        // The application context serves the message maker and the item resources, while the
        // billing provider and main router are created from the activity itself.
        final Context applicationContext = activity.getApplicationContext();
        final BillingProvider billingProvider = BillingProviderFactory.createBillingProvider(activity);
        final SubscriptionTeamSelectorResultBridge resultBridge = SubscriptionTeamSelectorResultBridge.getInstance();
        final SubscriptionsListModel model = new SubscriptionsListModel(billingProvider, resultBridge);
        final DefaultMessageMaker errorMesageMaker = new DefaultMessageMaker(applicationContext);
        final MainRouter mainRouter = Routers.getMainRouter(activity);
        final DefaultItemFactory itemFactory = new DefaultItemFactory(applicationContext.getResources());
        final SubscriptionsListContract.Presenter presenter =
                new SubscriptionsListPresenter(view, model, itemFactory, errorMesageMaker, mainRouter);
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    /**
     * Lombok turns this into an immutable holder with getters for view, presenter and model.
     */
    @lombok.Value
    @lombok.AllArgsConstructor
    static class Configuration {
        private SubscriptionsListContract.View view;
        private SubscriptionsListContract.Presenter presenter;
        private SubscriptionsListContract.Model model;
    }
}
