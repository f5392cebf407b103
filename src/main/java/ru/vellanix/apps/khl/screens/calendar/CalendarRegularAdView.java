/*
 * Wraps a banner ad view in a fixed-aspect frame and loads ads only while the view is both active
 * and waiting for content. displayAd marks the view active, loads if needed and resumes the
 * banner. onRecycle marks it inactive and pauses the banner, and onDestroy releases it. The
 * listener re-arms loading when an ad fails or finishes; after a finished ad it requests the next
 * one at once if the view is still active.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ivengo.ads.AdType;
import com.ivengo.ads.AdView;
import com.ivengo.ads.AdViewListener;
import com.ivengo.ads.DefaultAdViewListener;
import com.ivengo.ads.Request;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

public final class CalendarRegularAdView extends AspectRatioFrameLayout {

    private static final float ASPECT_RATIO = 6.4f;

    private ru.vellanix.apps.khl.widgets.AdView mAdView;

    // true means view have no ads and pending loading
    private boolean mShoulLoadAd = true;

    /**
     * Set by displayAd and cleared by onRecycle; while false no request is sent, even when one is
     * pending.
     */
    private boolean mIsActiveState = false;

    public CalendarRegularAdView(Context context) {
        super(context);
        init();
    }

    public CalendarRegularAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setLayoutParams(lp);

        setAspectRatio(ASPECT_RATIO);
        setBackgroundColor(getResources().getColor(R.color.ad_background));
        mAdView = new ru.vellanix.apps.khl.widgets.AdView(getContext());
        mAdView.setAdType(AdType.BANNER_STANDART);
        // Field initializers run before constructor bodies, so mAdListener is already assigned
        // when init hands it to the banner.
        mAdView.setAdViewListener(mAdListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(mAdView, params);
    }

    public void displayAd(Ad ad) {
        mIsActiveState = true;
        tryLoadAd();
        mAdView.onResume();
    }

    /**
     * Loads new ad content if the view is active and there are no loaded content
     */
    private void tryLoadAd() {
        if (mShoulLoadAd && mIsActiveState) {
            // Cleared before sending, so repeated displayAd calls don't issue overlapping requests
            // while one is in flight.
            mShoulLoadAd = false;
            mAdView.loadRequest(new Request());
        }
    }

    public void onRecycle() {
        mIsActiveState = false;
        mAdView.onPause();
    }

    public void onDestroy() {
        mAdView.onDestroy();
    }

    private AdViewListener mAdListener = new DefaultAdViewListener() {

        @Override
        public void onAdViewFailWithError(AdView view, com.ivengo.ads.Error error) {
            // A failure re-arms loading without retrying; the next displayAd sends a new request.
            mShoulLoadAd = true;
        }

        @Override
        public void onAdViewDidFinishAd(AdView view) {
            mShoulLoadAd = true;
            tryLoadAd();
        }
    };
}
