/*
 * Square ad cell that loads cube banners into an embedded ad view and shows a placeholder image
 * until an ad appears. Two flags gate tryLoadAd, so a request goes out only while the cell is
 * active and no request is pending. When an ad finishes, the next load starts at once. After a
 * failure the placeholder returns, and the next load waits for displayAd. displayAd, onRecycle and
 * onDestroy drive the ad view's resume, pause and destroy.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ivengo.ads.AdType;
import com.ivengo.ads.AdView;
import com.ivengo.ads.AdViewListener;
import com.ivengo.ads.DefaultAdViewListener;
import com.ivengo.ads.Request;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

/**
 * Рекламный куб для ленты событий.
 */
public final class CalendarCubeAdView extends AspectRatioFrameLayout {

    private static final float ASPECT_RATIO = 1f; // Форма всегда квадратная
    private static final int NO_AD_BACKGROUND_IMAGE = R.drawable.subscription_ad; // фон в случае, когда нет рекламы

    /**
     * Set false while a request is pending; the listener sets it true again on failure or when an
     * ad finishes.
     */
    private boolean mShoulLoadAd = true;
    private boolean mIsActiveState = false;
    private ColorDrawable mAdBackgroundColor;
    private ru.vellanix.apps.khl.widgets.AdView mAdView;
    private AdViewListener mAdListener = new DefaultAdViewListener() {

        @Override
        public void onAdViewFailWithError(AdView adView, com.ivengo.ads.Error error) {
            mShoulLoadAd = true;
            setBackgroundResource(NO_AD_BACKGROUND_IMAGE);
        }

        @Override
        public void onAdViewDidFinishAd(AdView adView) {
            mShoulLoadAd = true;
            tryLoadAd();
        }

        @Override
        public void onAdViewShowAd(AdView adView) {
            super.onAdViewShowAd(adView);
            // Once an ad is on screen, the placeholder image gives way to the plain ad background
            // color.
            Compat.setBackground(CalendarCubeAdView.this, mAdBackgroundColor);
        }
    };

    public CalendarCubeAdView(Context context) {
        super(context);
        init();
    }

    public CalendarCubeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Integer.MAX_VALUE);
        setLayoutParams(lp);
        setAspectRatio(ASPECT_RATIO);
        setBackgroundColor(getResources().getColor(R.color.ad_background));
        mAdView = new ru.vellanix.apps.khl.widgets.AdView(getContext());
        mAdView.setAdType(AdType.BANNER_CUBE);
        mAdView.setAdViewListener(mAdListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(mAdView, params);

        mAdBackgroundColor = new ColorDrawable(getResources().getColor(R.color.ad_background));
        // The placeholder image replaces the color set above until onAdViewShowAd swaps in
        // mAdBackgroundColor.
        setBackgroundResource(NO_AD_BACKGROUND_IMAGE);
    }

    /**
     * Marks the cell active, starts a load if none is pending, and resumes the ad view.
     */
    public void displayAd(Ad ad) {
        mIsActiveState = true;
        tryLoadAd();
        mAdView.onResume();
    }

    private void tryLoadAd() {
        if (mShoulLoadAd && mIsActiveState) {
            mShoulLoadAd = false;
            mAdView.loadRequest(new Request());
        }
    }
    
    /**
     * Blocks further loads until the next displayAd and pauses the ad view. An ad that finishes
     * while inactive does not start a new load.
     */
    public void onRecycle() {
        mIsActiveState = false;
        mAdView.onPause();
    }

    public void onDestroy() {
	mAdView.onDestroy();
    }
}
