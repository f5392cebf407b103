/*
 * Shows at most one fullscreen interstitial ad per activity instance, and none on the very first
 * ad request made on the device. mAdsShown survives activity recreation through the saved-state
 * Bundle, while the first-request flag persists in the default SharedPreferences. The activity
 * constructs the helper, calls showFullscreenAdsIfNeeded, forwards onSaveInstanceState, and calls
 * onDestroy so that a late ad callback finds no activity to show on.
 */
package ru.vellanix.apps.khl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ivengo.ads.AdType;
import com.ivengo.ads.DefaultInterstitialListener;
import com.ivengo.ads.Interstitial;
import com.ivengo.ads.Request;

public class AdsHelper {

    private static final String FULLSCREEN_ADS_SHOWN = "fullscreen_ADS_SHOWN";
    private static final String IS_NOT_FIRST_AD_REQUEST = "is_not_first_ad_request";

    private Activity mActivity;
    private boolean mAdsShown = false;

    /**
     * Loading is asynchronous, so the ad is shown here when it arrives, and only while an activity
     * is still attached.
     */
    private final DefaultInterstitialListener mListener = new DefaultInterstitialListener() {
        @Override
        public void onInterstitialReceiveAd(Interstitial interstitial) {
            super.onInterstitialReceiveAd(interstitial);
            if (mActivity != null) {
                interstitial.showFromActivity(mActivity);
                mAdsShown = true;
            }
        }

        @Override
        public void onInterstitialFailWithError(Interstitial interstitial, com.ivengo.ads.Error error) {
            super.onInterstitialFailWithError(interstitial, error);
            // A failed load also counts as shown, so this instance does not request another ad.
            mAdsShown = true;
        }
    };

    public AdsHelper(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivity = activity;
        initFromBundle(savedInstanceState);
    }

    public void onSaveInstanceState(@Nullable Bundle outState) {
        if (outState != null) {
            outState.putBoolean(FULLSCREEN_ADS_SHOWN, mAdsShown);
        }
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void showFullscreenAdsIfNeeded() {
        // Example: on the very first call the stored flag is absent, so no ad loads and mAdsShown
        // is set to true. A later activity instance sees the flag and loads an ad, unless its
        // restored state says one was already shown.
        if (!isFirstStart(mActivity) && !mAdsShown) {
            showFullscreenAds();
        } else {
            mAdsShown = true;
        }
        // The flag is written after the check, so the first call still sees a first start.
        setIsNotFirstAdRequest(mActivity);
    }

    private void showFullscreenAds() {
        Interstitial ads = new Interstitial(AdType.BANNER_FULLSCREEN);
        ads.setInterstitialListener(mListener);
        ads.loadRequest(new Request());
    }

    private void initFromBundle(@Nullable Bundle bundle) {
        if (bundle != null && bundle.containsKey(FULLSCREEN_ADS_SHOWN)) {
            mAdsShown = bundle.getBoolean(FULLSCREEN_ADS_SHOWN);
        }
    }

    private static void setIsNotFirstAdRequest(@NonNull Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(IS_NOT_FIRST_AD_REQUEST, true).apply();
    }

    private static boolean isFirstStart(@NonNull Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_NOT_FIRST_AD_REQUEST, false);
    }
}
