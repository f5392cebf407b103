/*
 * Assembles the dependencies for the about-subscriptions screen. build takes the device-id and
 * team providers from the app's provider factory and wraps them in a SubscriptionsAnalyticsHelper,
 * which the fragment reads through getAnalyticsHelper. The private constructor leaves build as the
 * only way to create a component.
 */
package ru.vellanix.apps.khl.screens.subscription.about;

import android.content.Context;

import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.analytics.SubscriptionsAnalyticsHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.team.TeamProvider;

final class AboutSubscriptionsComponent {
    private final SubscriptionsAnalyticsHelper analyticsHelper;

    private AboutSubscriptionsComponent(SubscriptionsAnalyticsHelper analyticsHelper) {
        this.analyticsHelper = analyticsHelper;
    }

    public SubscriptionsAnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }

    static AboutSubscriptionsComponent build(Context context) {
        final ProvidersFactory providers = KhlProvidersFactory.getInstance(context);
        final DeviceIdProvider deviceIdProvider = providers.deviceIdProvider();
        final TeamProvider teamProvider = providers.teamProvider();

        // Each call to build makes a new helper, so every fragment creation gets its own.
        final SubscriptionsAnalyticsHelper analyticsHelper =
                new SubscriptionsAnalyticsHelper(deviceIdProvider, teamProvider);
        return new AboutSubscriptionsComponent(analyticsHelper);
    }
}
