// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.AdRequest (the SDK is not served by
// any registry here).
package com.yandex.mobile.ads.common;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
