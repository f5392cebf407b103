/*
 * Wires up the purchase history screen. From one providers factory it takes the API client, time
 * provider and the device id and team providers, and builds the model, items factory, message
 * maker and analytics helper. It hands them to a new presenter and attaches that presenter to the
 * given view. The returned component only holds the view, presenter and model for the caller and
 * does no work of its own after build.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.Context;

import ru.vellanix.apps.khl.analytics.SubscriptionsAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PurchaseHistoryComponent {

    /**
     * isAfterPurchase is passed unchanged to the presenter; build itself never reads it.
     */
    static PurchaseHistoryComponent build(Context context,
                                          PurchaseHistoryContract.View view,
                                          boolean isAfterPurchase
    ) {

        ProvidersFactory providersFactory = KhlProvidersFactory
                .getInstance(context);
        KhlClient client = providersFactory.khlClient();

        // The same model instance goes to both the presenter and the component, so lifecycle calls
        // made through getModel() act on the model the presenter reads from.
        PurchaseHistoryContract.Model purchaseHistoryModel = new PurchaseHistoryModel(client);

        DefaultItemsFactory itemsFactory = new DefaultItemsFactory(context.getResources(), providersFactory.timeProvider());

        DefaultMessageMaker defaultMessageMaker = new DefaultMessageMaker(context);

        SubscriptionsAnalyticsHelper analytics = new SubscriptionsAnalyticsHelper(providersFactory.deviceIdProvider(), providersFactory.teamProvider());

        PurchaseHistoryContract.Presenter presenter
                = new PurchaseHistoryPresenter(view, purchaseHistoryModel, itemsFactory, defaultMessageMaker, analytics, isAfterPurchase);
        view.setPresenter(presenter);
        return new PurchaseHistoryComponent(view, presenter, purchaseHistoryModel);
    }

    private final PurchaseHistoryContract.View view;
    private final PurchaseHistoryContract.Presenter presenter;
    private final PurchaseHistoryContract.Model model;

    private PurchaseHistoryComponent(PurchaseHistoryContract.View view, PurchaseHistoryContract.Presenter presenter, PurchaseHistoryContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public PurchaseHistoryContract.Model getModel() {
        return model;
    }

    public PurchaseHistoryContract.Presenter getPresenter() {
        return presenter;
    }

    public PurchaseHistoryContract.View getView() {
        return view;
    }

}
