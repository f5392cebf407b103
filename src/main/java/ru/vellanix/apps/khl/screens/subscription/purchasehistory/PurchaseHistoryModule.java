/*
 * Assembles the purchase-history screen. A model over the KhlClient, an item factory reading the
 * context's resources and an error message maker go with the view into PurchaseHistoryPresenter.
 * The view is linked to the presenter afterwards, and a Configuration returns all three.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.Context;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PurchaseHistoryModule {

    private PurchaseHistoryModule() {
        throw new Impossibru();
    }

    static Configuration config(final Context context,
                                final PurchaseHistoryContract.View view) {
        final KhlClient khlClient = KhlProvidersFactory.getInstance(context).khlClient();
        final PurchaseHistoryModel model = new PurchaseHistoryModel(khlClient);
        final DefaultItemsFactory itemsFactory = new DefaultItemsFactory(context.getResources());
        final DefaultMessageMaker errorMesageMaker = new DefaultMessageMaker(context);
        final PurchaseHistoryContract.Presenter presenter =
                new PurchaseHistoryPresenter(view, model, itemsFactory, errorMesageMaker);
        // This must run after the presenter is built; it completes the two-way link between view
        // and presenter.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @lombok.Value
    @lombok.AllArgsConstructor
    static class Configuration {
        private PurchaseHistoryContract.View view;
        private PurchaseHistoryContract.Presenter presenter;
        private PurchaseHistoryContract.Model model;
    }
}
