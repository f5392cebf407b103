// Stand-in for the Ivengo ads SDK's com.ivengo.ads.AdManager (the SDK is not served by any registry here).
// It only accepts the setup calls; no ad is ever loaded.
package com.ivengo.ads;

import android.content.Context;

public final class AdManager {

    public enum AccessRule {
        ASK_PERMISSION_ONCE
    }

    private static final AdManager INSTANCE = new AdManager();

    private AccessRule mAccessRule;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void setAccessToPersonalData(AccessRule rule) {
        mAccessRule = rule;
    }
}
