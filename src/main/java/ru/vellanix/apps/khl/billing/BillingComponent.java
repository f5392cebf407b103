/*
 * Builds and wires the billing screen's model, presenter and view for one activity. create takes
 * shared services from the application component and constructs the purchase interactor and
 * controller that the model drives. It restores the model's saved bundle under the key "model" and
 * registers the model to save under that same key. It then builds the presenter and attaches it to
 * the view. The returned component holds all three and exposes the model and presenter only
 * through their API interfaces.
 */
package ru.vellanix.apps.khl.billing;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.savedstate.SavedStateRegistry;

import app.deviceid.DeviceIdProvider;

import billing.BillingManager;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.analytics.GameAnalyticsHelper;
import ru.vellanix.apps.khl.analytics.BillingAnalyticsHelper;

import location.LocationTracker;

import navigation.Navigator;
import navigation.Routers;

import payments.PaymentParametersFactory;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorResultBridge;

import app.push.TokenRegistrationScheduler;
import rx.Single;

final class BillingComponent {

    public static BillingComponent create(FragmentActivity activityContainer, SavedStateRegistry savedState, BillingView view, Single ysbPurchasesObservable) {
        // The application context is used so the helpers built below hold no reference to the
        // activity itself.
        Context context = activityContainer.getApplicationContext();
        AppComponent2 app = AppComponent.getInstance(context);

        BillingManager advertisingIdProvider = new BillingManager(context);
        PaymentParametersFactory paymentParametersFactory = new PaymentParametersFactory();
        KhlApi restApi = app.getApiClient();
        AdIdProvider adIdProvider = app.getAdIdProvider();

        DeviceIdProvider deviceIdProvider = app.getDeviceIdProvider();
        GameAnalyticsHelper crashlytics = new GameAnalyticsHelper(deviceIdProvider);
        // The error handler wraps the analytics helper built just above, and both share the same
        // device id provider.
        BillingAnalyticsHelper errorHandler = new BillingAnalyticsHelper(crashlytics, deviceIdProvider);
        UnfinishedPurchasesStore purchaseStore = new UnfinishedPurchasesStore(context);
        LocationTracker locationTracker = new LocationTracker(context);

        // The caller's raw Single is handed to the interactor unchanged, and the interactor is
        // typed as its concrete class.
        @SuppressWarnings("TypeMayBeWeakened")
        PurchaseInteractor ysbInteractor = new PurchaseInteractor(advertisingIdProvider, restApi, adIdProvider, deviceIdProvider, errorHandler, purchaseStore, locationTracker, ysbPurchasesObservable);
        TokenRegistrationScheduler schedulerProvider = TokenRegistrationScheduler.getInstance(context);
        ContentSource contentSource = app.getContentSource();
        // The controller receives the same locationTracker, adIdProvider and errorHandler
        // instances as the interactor, so both work with one set of helpers.
        PurchaseController ysbController = new PurchaseController(context, restApi, paymentParametersFactory, deviceIdProvider, errorHandler, contentSource, app.getTeamSource(), locationTracker, adIdProvider);
        PlusSubscriptionChecker plusActiveChecker = new PlusSubscriptionChecker(contentSource);
        // SavedStateRegistry throws if restored state is consumed before restoration, so the flag
        // is checked first. Consuming also removes the bundle, and a fresh screen gets null.
        Bundle savedModel = savedState.isRestored() ? savedState.consumeRestoredStateForKey("model") : null;
        BillingModel model = new BillingModel(ysbInteractor, ysbController, plusActiveChecker, restApi, contentSource, schedulerProvider, savedModel);
        // The key must match the one consumed above. The registry rejects a second provider under
        // the same key, so create may run only once per registry.
        savedState.registerSavedStateProvider("model", model);

        DefaultMessageMaker resourcesProvider = new DefaultMessageMaker(context);
        Navigator navigator = Routers.createNavigator(activityContainer);
        SubscriptionTeamSelectorResultBridge teamStore = SubscriptionTeamSelectorResultBridge.getInstance();
        BillingPresenter presenter = new BillingPresenter(view, model, resourcesProvider, navigator, teamStore);
        // The presenter is attached before the component is returned, so the view already has its
        // presenter when the caller gets the component.
        view.attachPresenter(presenter);

        return new BillingComponent(
            view,
            presenter,
            model);
    }

    private final BillingView view;
    private final BillingModelApi model;
    private final BillingPresenterApi presenter;

    private BillingComponent(
        @NonNull final BillingView view,
        @NonNull final BillingPresenterApi presenter,
        @NonNull final BillingModelApi model
    ) {
        this.view = view;
        this.model = model;
        this.presenter = presenter;
    }

    /**
     * The model is returned as BillingModelApi, which is also a LifecycleObserver, so callers can
     * register it with a Lifecycle.
     */
    public BillingModelApi getModel() {
        return model;
    }

    public BillingPresenterApi getPresenter() {
        return presenter;
    }
}
