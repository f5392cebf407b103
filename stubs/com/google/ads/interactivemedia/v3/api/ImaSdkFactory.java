// Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.ImaSdkFactory (the IMA SDK is
// not served by any registry here).
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }
}
