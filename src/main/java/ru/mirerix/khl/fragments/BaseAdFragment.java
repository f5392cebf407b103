/*
 * Base fragment that shows an inline banner and preloads a fullscreen interstitial, then calls the
 * subclass hook onAdFinishedAction when the interstitial is skipped, finishes, fails, or cannot be
 * shown. The interstitial is built in onCreate and loaded in onViewCreated together with the
 * banner, and the banner receives the resume, pause and destroy lifecycle calls. A subclass must
 * hand its banner to initAdBannerView before onViewCreated reaches this class, because each later
 * lifecycle method dereferences it.
 */
package ru.mirerix.khl.fragments;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.ivengo.ads.AdType;
import com.ivengo.ads.AdView;
import com.ivengo.ads.Interstitial;
import com.ivengo.ads.InterstitialListener;
import com.ivengo.ads.Request;

import java.net.URL;

public abstract class BaseAdFragment extends SherlockFragment
        implements InterstitialListener {

    private AdView mAdView;
    private Interstitial mInterstitial;

    /**
     * Sets the banner type, starts its first load and keeps the view so the lifecycle callbacks
     * can reach it.
     */
    protected void initAdBannerView(AdView aAdView, AdType aType) {
        aAdView.setAdType(aType);
        aAdView.loadRequest(new Request());
        mAdView = aAdView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitial = new Interstitial(AdType.BANNER_FULLSCREEN);
        mInterstitial.setInterstitialListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One request object is shared by the banner load and the interstitial load.
        Request req = new Request();
        mAdView.loadRequest(req);
        mInterstitial.loadRequest(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.onDestroy();
    }

    // -------- Interstitial methods ----------
    @Override
    public void onInterstitialReceiveAd(Interstitial interstitial) {
    }

    /**
     * A failed interstitial still runs the finish hook, so an ad error does not block the
     * subclass's follow-up action.
     */
    @Override
    public void onInterstitialFailWithError(Interstitial interstitial,
                                            com.ivengo.ads.Error error) {
        onAdFinishedAction();
    }

    @Override
    public void onInterstitialShowAd(Interstitial interstitial) {
    }

    @Override
    public void onInterstitialSkipAd(Interstitial interstitial) {
        onAdFinishedAction();
    }

    @Override
    public void onInterstitialWillLeaveApplicationWithUrl(
            Interstitial interstitial, URL url) {
    }

    @Override
    public void onInterstitialWillReturnToApplication(
            Interstitial interstitial) {
    }

    @Override
    public void onInterstitialDidFinishAd(Interstitial interstitial) {
        onAdFinishedAction();
    }

    protected abstract void onAdFinishedAction();

    /**
     * Falls back to the hook directly when the interstitial has not loaded or the fragment is
     * detached, so the caller's action runs right away instead of waiting for an ad.
     */
    protected void showFullscreenAd() {
        if (mInterstitial.isReady() && getActivity() != null) {
            mInterstitial.showFromActivity(getActivity());
        } else {
            onAdFinishedAction();
        }
    }
}
