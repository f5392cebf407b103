// Stand-in for the Ivengo ads SDK's com.ivengo.ads.InterstitialListener (the SDK is not served by
// any registry here).
package com.ivengo.ads;

import java.net.URL;

public interface InterstitialListener {

    void onInterstitialReceiveAd(Interstitial interstitial);

    void onInterstitialFailWithError(Interstitial interstitial, Error error);

    void onInterstitialShowAd(Interstitial interstitial);

    void onInterstitialSkipAd(Interstitial interstitial);

    void onInterstitialWillLeaveApplicationWithUrl(Interstitial interstitial, URL url);

    void onInterstitialWillReturnToApplication(Interstitial interstitial);

    void onInterstitialDidFinishAd(Interstitial interstitial);
}
