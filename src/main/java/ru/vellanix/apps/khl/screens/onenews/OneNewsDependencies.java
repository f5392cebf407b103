/*
 * Gathers what OneNews needs: the clock from the application's AppComponent, and a new
 * NewsBodyFormatter on each create call.
 */
package ru.vellanix.apps.khl.screens.onenews;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;

import time.clock.Clock;

final class OneNewsDependencies {

    private final Clock clock;
    private final NewsBodyFormatter bodyFormatter;

    private OneNewsDependencies(Clock clock, NewsBodyFormatter bodyFormatter) {
        this.clock = clock;
        this.bodyFormatter = bodyFormatter;
    }

    static OneNewsDependencies create(FragmentActivity activity) {
        // The component is looked up through the application context rather than the activity
        // itself.
        Clock clock = AppComponent.getInstance(activity.getApplicationContext()).getClock();
        NewsBodyFormatter bodyFormatter = new NewsBodyFormatter();
        return new OneNewsDependencies(clock, bodyFormatter);
    }

    public NewsBodyFormatter getBodyFormatter() {
        return bodyFormatter;
    }

    public Clock getClock() {
        return clock;
    }
}
