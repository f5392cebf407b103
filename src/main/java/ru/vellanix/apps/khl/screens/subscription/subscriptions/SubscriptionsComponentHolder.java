/*
 * Builds a SubscriptionAnalytics from the device id provider and team source of the app-wide
 * component, and wraps it in a holder. Callers must go through create(context) and then
 * getComponent(), since the constructor is private.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptions;

import android.content.Context;

import app.analytics.SubscriptionAnalytics;
import app.common.HasId;
import app.di.AppComponent;
import app.di.AppComponent2;
import app.team.TeamSource;

final class SubscriptionsComponentHolder {

    private final SubscriptionAnalytics mComponent;

    private SubscriptionsComponentHolder(SubscriptionAnalytics component) {
        mComponent = component;
    }

    /**
     * Every call builds a new analytics object. Nothing is cached between calls.
     */
    static SubscriptionsComponentHolder create(Context context) {
        AppComponent2 appComponent = AppComponent.getInstance(context);
        HasId deviceIdProvider = appComponent.getDeviceIdProvider();
        TeamSource teamSource = appComponent.getTeamSource();
        SubscriptionAnalytics component = new SubscriptionAnalytics(deviceIdProvider, teamSource);
        return new SubscriptionsComponentHolder(component);
    }

    public SubscriptionAnalytics getComponent() {
        return mComponent;
    }

}
