// Stand-in for the Ivengo ads SDK's com.ivengo.ads.DefaultAdViewListener, a listener that ignores
// every callback (the SDK is not served by any registry here).
package com.ivengo.ads;

public class DefaultAdViewListener implements AdViewListener {

    @Override
    public void onAdViewFailWithError(AdView adView, Error error) {
    }

    @Override
    public void onAdViewDidFinishAd(AdView adView) {
    }

    @Override
    public void onAdViewShowAd(AdView adView) {
    }
}
