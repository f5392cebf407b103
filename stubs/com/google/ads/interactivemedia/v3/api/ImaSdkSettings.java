// Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.ImaSdkSettings (the IMA SDK is
// not served by any registry here). It only holds the settings the app passes.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {

    private String mLanguage;

    ImaSdkSettings() {
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }
}
