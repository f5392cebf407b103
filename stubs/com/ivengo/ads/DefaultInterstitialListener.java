// Stand-in for the Ivengo ads SDK's com.ivengo.ads.DefaultInterstitialListener, a listener that
// ignores every callback (the SDK is not served by any registry here).
package com.ivengo.ads;

import java.net.URL;

public class DefaultInterstitialListener implements InterstitialListener {

    @Override
    public void onInterstitialReceiveAd(Interstitial interstitial) {
    }

    @Override
    public void onInterstitialFailWithError(Interstitial interstitial, Error error) {
    }

    @Override
    public void onInterstitialShowAd(Interstitial interstitial) {
    }

    @Override
    public void onInterstitialSkipAd(Interstitial interstitial) {
    }

    @Override
    public void onInterstitialWillLeaveApplicationWithUrl(Interstitial interstitial, URL url) {
    }

    @Override
    public void onInterstitialWillReturnToApplication(Interstitial interstitial) {
    }

    @Override
    public void onInterstitialDidFinishAd(Interstitial interstitial) {
    }
}
