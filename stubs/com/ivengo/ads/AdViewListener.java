// Stand-in for the Ivengo ads SDK's com.ivengo.ads.AdViewListener (the SDK is not served by any
// registry here).
package com.ivengo.ads;

public interface AdViewListener {

    void onAdViewFailWithError(AdView adView, Error error);

    void onAdViewDidFinishAd(AdView adView);

    void onAdViewShowAd(AdView adView);
}
