/*
 * Builds the subscriptions screen's analytics helper from the providers factory's device id and
 * team providers. It keeps the helper so the screen can fetch it through getAnalyticsHelper.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptions;

import android.content.Context;

import ru.vellanix.apps.khl.analytics.SubscriptionsAnalyticsHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;

final class SubscriptionsComponent {

    /**
     * Each call creates a new helper and a new component; nothing is cached here between builds.
     */
    static SubscriptionsComponent build(Context context) {
        ProvidersFactory providersFactory = KhlProvidersFactory
                .getInstance(context);
        SubscriptionsAnalyticsHelper analyticsHelper = new SubscriptionsAnalyticsHelper(providersFactory.deviceIdProvider(), providersFactory.teamProvider());
        return new SubscriptionsComponent(
                analyticsHelper
        );
    }
    private final SubscriptionsAnalyticsHelper analyticsHelper;

    private SubscriptionsComponent(SubscriptionsAnalyticsHelper analyticsHelper) {
        this.analyticsHelper = analyticsHelper;
    }

    public SubscriptionsAnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }
}
