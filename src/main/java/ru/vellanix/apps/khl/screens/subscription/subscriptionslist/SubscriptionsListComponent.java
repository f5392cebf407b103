/*
 * Wires the subscriptions list screen together for one activity. It gathers the billing
 * controller, the team selection bridge and app-wide services, builds the model, the list builder
 * and the presenter, and attaches the presenter to the given view. Optional parameters supply
 * transaction type and team id lists to the model and two flags to the presenter. With null
 * parameters, null is passed for both lists and both flags are false. The component exposes the
 * model and presenter, both of which are lifecycle observers.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.analytics.SubscriptionAnalytics;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import navigation.Navigator;

import navigation.Routers;

import payments.PaymentServicesProvider;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.billing.BillingController;
import ru.vellanix.apps.khl.billing.BillingProvider;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorResultBridge;
import ru.vellanix.apps.khl.utils.ListUtils;

import time.clock.Clock;

final class SubscriptionsListComponent {

    /**
     * View and activity must be non-null; by the time this returns, the view already holds the
     * presenter.
     */
    static SubscriptionsListComponent create(@NonNull FragmentActivity activity,
                                             @NonNull SubscriptionsListView view,
                                             @Nullable SubscriptionsListParameters parameters) {

        // The application context serves app-wide services, message text and resources, while the
        // billing provider and navigator take the activity itself.
        Context applicationContext = activity.getApplicationContext();

        final BillingController billingController = BillingProvider.getProvider(activity);

        final SubscriptionTeamSelectorResultBridge teamSelectionStore = SubscriptionTeamSelectorResultBridge.getInstance();

        // Converts the int array to a List of Integer through ArrayUtils.toObject, e.g. {3, 7}
        // becomes [3, 7]; null parameters or a null array give null.
        final List transactionTypeIds = parameters == null || parameters.getAllowedTransactionTypeIds() == null ? null :
                ListUtils.listOf(ArrayUtils.toObject(parameters.getAllowedTransactionTypeIds()));

        // Team ids are converted the same way, with the same null rule.
        final List allowedTeamIds = parameters == null || parameters.getAllowedTeamIds() == null ? null :
                ListUtils.listOf(ArrayUtils.toObject(parameters.getAllowedTeamIds()));

        final AppComponent2 component = AppComponent.getInstance(applicationContext);

        // One analytics instance is shared by the model and the presenter.
        SubscriptionAnalytics analytics = new SubscriptionAnalytics(component.getDeviceIdProvider(), component.getTeamSource());

        ContentSource contentSourceImpl = component.getContentSource();

        // Built on the same billing controller the model receives.
        PaymentServicesProvider paymentServicesProviderImpl = new PaymentServicesProvider(billingController);

        SubscriptionsListStore model = new SubscriptionsListModel(

                contentSourceImpl,
                billingController,
                teamSelectionStore,

                analytics,
                paymentServicesProviderImpl,

                transactionTypeIds,
                allowedTeamIds);

        final DefaultMessageMaker resources = new DefaultMessageMaker(applicationContext);
        final Navigator navigator = Routers.createNavigator(activity);

        final Clock clock = component.getClock();

        // The builder turns model data into rows, using the clock and string resources.
        SubscriptionsListBuilder builder = new SubscriptionsListBuilder(applicationContext.getResources(), clock, model);

        // Both flags are false when no parameters are given.
        final boolean showAnyAvailableSubscriptions = parameters != null && parameters.isShowAnlyAvailableSubscriptions();
        final boolean closeOnPurchasing = parameters != null && parameters.isCloseOnPurchasing();

        SubscriptionsListPresenter2 presenter = new SubscriptionsListPresenter(
                view,
                model,
                builder,
                resources,
                navigator,
                analytics,
                showAnyAvailableSubscriptions,
                closeOnPurchasing);

        // Attaching here means the caller receives a view that is already wired to the presenter.
        view.attachPresenter(presenter);

        return new SubscriptionsListComponent(view, presenter, model);
    }

    private final SubscriptionsListView view;

    private final SubscriptionsListPresenter2 presenter;

    private final SubscriptionsListStore model;

    private SubscriptionsListComponent(SubscriptionsListView view, SubscriptionsListPresenter2 presenter, SubscriptionsListStore model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public SubscriptionsListStore getModel() {
        return model;
    }

    public SubscriptionsListPresenter2 getPresenter() {
        return presenter;
    }
}
