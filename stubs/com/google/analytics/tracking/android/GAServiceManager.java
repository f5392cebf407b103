// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.GAServiceManager (the GA
// v2 SDK is not served by any registry here). There is nowhere to dispatch to, so dispatch() keeps
// the hits where they are.
package com.google.analytics.tracking.android;

public final class GAServiceManager {

    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private GAServiceManager() {
    }

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void dispatch() {
    }
}
