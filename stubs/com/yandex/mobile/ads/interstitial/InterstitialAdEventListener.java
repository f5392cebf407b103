// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
// (the SDK is not served by any registry here).
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdEventListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError adRequestError);

    void onAdShown();

    void onAdDismissed();

    void onLeftApplication();

    void onReturnedToApplication();
}
