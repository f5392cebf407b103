/*
 * Wires the billing screen together. config builds the Play billing wrapper, the client, the id
 * providers, analytics, the unfinished-purchase store, the location provider and the push token
 * helper, and hands them with the activity Single to a BillingModel. It then creates a
 * BillingPresenter over the view and the model. The view receives its presenter before the three
 * parts are returned in a Configuration, so callers get them already linked.
 */
package ru.vellanix.apps.khl.billing;

import android.app.Activity;
import android.content.Context;

import lombok.Value;
import lombok.experimental.NonFinal;
import ru.vellanix.apps.khl.account.DeviceIdProvider;
import ru.vellanix.apps.khl.analytics.BillingAnalyticsHelper;
import ru.vellanix.apps.khl.analytics.GameAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.billing.BillingContract.Model;
import ru.vellanix.apps.khl.billing.BillingContract.Presenter;
import ru.vellanix.apps.khl.billing.BillingContract.View;
import ru.vellanix.apps.khl.billing.playbilling.PlayBilling;
import ru.vellanix.apps.khl.gms.push.NotificationTokenHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.utils.Impossibru;

import rx.Single;

final class BillingModule {
    /**
     * The private constructor throws, so the class can never be instantiated, even by reflection;
     * it holds only the static factory.
     */
    private BillingModule() {
        throw new Impossibru();
    }

    public static Configuration config(Context context, View view, Single<Activity> activitySingle) {
        ProvidersFactory fs = KhlProvidersFactory.getInstance(context);

        PlayBilling billing = new PlayBilling(context);
        KhlClient khlClient = fs.khlClient();

        AdIdProvider adIdProvider = fs.adIdProvider();
        DeviceIdProvider deviceIdProvider = fs.deviceIdProvider();
        BillingAnalyticsHelper billingAnalytics = new BillingAnalyticsHelper(new GameAnalyticsHelper());
        UnfinishedPurchases unfinishedPurchases = new UnfinishedPurchases(context);
        KhlLocationProvider locationProvider = new KhlLocationProvider(context);

        NotificationTokenHelper pushHelper = NotificationTokenHelper.getInstance(context);

        // The model receives every collaborator, including activitySingle, which is passed through
        // unchanged and is not subscribed to here.
        Model model = new BillingModel(
                billing,
                khlClient,
                adIdProvider,
                deviceIdProvider,
                billingAnalytics,
                unfinishedPurchases,
                locationProvider,
                pushHelper,
                activitySingle
        );
        Presenter presenter = new BillingPresenter(view, model);
        // The presenter already holds the view, and this call gives the view the presenter, so the
        // two refer to each other before config returns.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Value
    @NonFinal
    @SuppressWarnings("WeakerAccess")
    public static class Configuration {
        private final View view;
        private final Presenter presenter;
        private final Model model;
    }
}
