package ru.vellanix.apps.khl.billing;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.savedstate.SavedStateRegistry;

import admin.Administrator;

import ads.AdvertisingIdProvider;

import banners.AdsBanners;

import app.content.ContentSource;

import app.di.AppComponent;
import app.di.AppComponent2;

import errors.CrashReporter;
import errors.ErrorHandler;

import location.LocationTracker;

import navigation.Navigator;
import navigation.Navigators;

import payments.PaymentParametersFactory;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.RestApi;
import ru.vellanix.apps.khl.screens.subscription.teamselector.TeamStore;

import schedulers.SchedulerProvider;
import rx.Single;

final class BillingComponent {

    /**
     * Builds the whole billing graph for one screen. The model is restored from saved state under
     * the key "model" and registered again under the same key, so the two keys have to match.
     */
    public static BillingComponent create(FragmentActivity activityContainer, SavedStateRegistry savedState, BillingView view, Single ysbPurchasesObservable) {
        Context context = activityContainer.getApplicationContext();
        AppComponent2 app = AppComponent.getInstance(context);

        AdvertisingIdProvider advertisingIdProvider = new AdvertisingIdProvider(context);
        PaymentParametersFactory paymentParametersFactory = new PaymentParametersFactory();
        RestApi restApi = app.getRestApi();
        AdsBanners adsBanners = app.getAdsBanners();

        Administrator administrator = app.getAdministrator();
        // Crash reporting and error handling are built here for each component rather than taken
        // from the app component.
        CrashReporter crashlytics = new CrashReporter(administrator);
        ErrorHandler errorHandler = new ErrorHandler(crashlytics, administrator);
        PurchaseStore purchaseStore = new PurchaseStore(context);
        LocationTracker locationTracker = new LocationTracker(context);

        @SuppressWarnings("TypeMayBeWeakened")
        YsbInteractor ysbInteractor = new YsbInteractor(advertisingIdProvider, restApi, adsBanners, administrator, errorHandler, purchaseStore, locationTracker, ysbPurchasesObservable);
        SchedulerProvider schedulerProvider = SchedulerProvider.from(context);
        ContentSource contentSource = app.getMediaCache();
        YsbController ysbController = new YsbController(context, restApi, paymentParametersFactory, administrator, errorHandler, contentSource, app.getAppSettings(), locationTracker, adsBanners);
        PlusActiveChecker plusActiveChecker = new PlusActiveChecker(contentSource);
        // The restored bundle can be read only once, and only after restoration; on a fresh start
        // the model gets null.
        Bundle savedModel = savedState.isRestored() ? savedState.consumeRestoredStateForKey("model") : null;
        BillingModel model = new BillingModel(ysbInteractor, ysbController, plusActiveChecker, restApi, contentSource, schedulerProvider, savedModel);
        savedState.registerSavedStateProvider("model", model);

        DefaultMessageMaker resourcesProvider = new DefaultMessageMaker(context);
        Navigator navigator = Navigators.from(activityContainer);
        TeamStore teamStore = TeamStore.getInstance();
        BillingPresenter presenter = new BillingPresenter(view, model, resourcesProvider, navigator, teamStore);
        // The view holds the presenter, so it has to be created before this component is returned.
        view.setPresenter(presenter);

        return new BillingComponent(
            view,
            presenter,
            model);
    }

    /**
     * The view is kept only to hold the reference; callers see the model and the presenter.
     */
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

    public BillingModelApi getModel() {
        return model;
    }

    public BillingPresenterApi getPresenter() {
        return presenter;
    }
}
