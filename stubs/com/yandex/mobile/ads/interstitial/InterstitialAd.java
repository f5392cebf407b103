// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.interstitial.InterstitialAd (the SDK is not
// served by any registry here). No ad is ever loaded: each loadAd ends with onAdFailedToLoad (no
// fill) on the main thread, and isLoaded() stays false.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public final class InterstitialAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mBlockId;
    private InterstitialAdEventListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL, "no ad available"));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
