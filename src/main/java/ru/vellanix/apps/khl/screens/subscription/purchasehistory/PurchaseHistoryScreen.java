/*
 * Builds the purchase history screen. create takes the API client, clock, device id provider and
 * team source from the app component. With them it builds the model, mapper, error message maker,
 * analytics and presenter, and then attaches the presenter to the view. The model is handed back
 * as the lifecycle observer, so PurchaseHistoryModel must implement
 * PurchaseHistoryLifecycleObserver. The screen object keeps strong references to the view,
 * presenter and model, so they live as long as it does.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import time.clock.Clock;

import app.team.TeamSource;

import app.analytics.SubscriptionAnalytics;

import lombok.Getter;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;

import app.di.AppComponent;
import app.di.AppComponent2;

import app.common.HasId;

final class PurchaseHistoryScreen {

    /**
     * Held only to keep the object reachable; none of these fields is read inside this class
     * except lifecycleObserver through its getter.
     */
    @Nullable
    // strong reference
    private final PurchaseHistoryView view;
    @Nullable
    @Getter
    // strong reference
    private final PurchaseHistoryLifecycleObserver lifecycleObserver;
    @Nullable
    // strong reference
    private final PurchaseHistoryPresenterContract presenter;

    @NonNull
    static PurchaseHistoryScreen create(@NonNull final Context context,
                                        @NonNull final PurchaseHistoryView view,
                                        final boolean cached) {
        final AppComponent2 component = AppComponent.getInstance(context);
        final KhlApi api = component.getApiClient();
        final PurchaseHistoryModel model = new PurchaseHistoryModel(api);
        final Resources r = context.getResources();
        final Clock clock = component.getClock();
        final PurchaseHistoryMapper mapper = new PurchaseHistoryMapper(r, clock);
        final DefaultMessageMaker fr = new DefaultMessageMaker(context);
        final HasId userId = component.getDeviceIdProvider();
        final TeamSource teamSource = component.getTeamSource();
        final SubscriptionAnalytics subscriptionAnalytics = new SubscriptionAnalytics(userId, teamSource);
        final PurchaseHistoryPresenter presenter = new PurchaseHistoryPresenter(
                view, model, mapper, fr, subscriptionAnalytics, cached
        );
        // The presenter is attached before the screen is returned, so the view already has it when
        // the caller registers the lifecycle observer.
        view.attachPresenter(presenter);
        return new PurchaseHistoryScreen(view, presenter, model);
    }

    private PurchaseHistoryScreen(@Nullable final PurchaseHistoryView view,
                                  @Nullable final PurchaseHistoryPresenterContract presenter,
                                  @Nullable final PurchaseHistoryLifecycleObserver lifecycleObserver) {
        this.view = view;
        this.presenter = presenter;
        this.lifecycleObserver = lifecycleObserver;
    }
}
