// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.EasyTracker (the GA v2
// SDK is not served by any registry here). It accepts the activity start/stop calls and hands out
// one Tracker that keeps its hits in memory.
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * Empty here, unlike the SDK's tracking.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
