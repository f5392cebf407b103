// Stand-in for the Ivengo ads SDK's com.ivengo.ads.Interstitial fullscreen ad (the SDK is not served
// by any registry here). No ad is ever loaded: each request ends with onInterstitialFailWithError on
// the main thread, and isReady() stays false.
package com.ivengo.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdType mAdType;
    private InterstitialListener mListener;

    public Interstitial(AdType adType) {
        mAdType = adType;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void loadRequest(Request request) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialFailWithError(this, Error.NO_AD);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showFromActivity(Activity activity) {
    }
}
