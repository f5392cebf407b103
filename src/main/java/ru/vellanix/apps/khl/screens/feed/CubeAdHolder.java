/*
 * Builds the feed row that shows a cube banner ad inside a square container, with a static
 * background image while no ad is shown. Two flags gate loading. A request is sent only while the
 * row is bound and no earlier request is outstanding, and the listener opens the gate again when
 * an ad fails or finishes. The expected order of calls is create, then bind each time the row
 * appears, onRecycle when it leaves, and onDestroy to release the ad widget.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ivengo.ads.AdType;
import com.ivengo.ads.AdView;
import com.ivengo.ads.AdViewListener;
import com.ivengo.ads.DefaultAdViewListener;
import com.ivengo.ads.Request;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

final class CubeAdHolder extends AbstractViewHolder {
    private static final int NO_AD_BACKGROUND_IMAGE = R.drawable.subscription_ad;

    @Bind(R.id.adware)
    protected ru.vellanix.apps.khl.widgets.AdView mAd;
    @Bind(R.id.ad_container)
    protected AspectRatioFrameLayout mContainer;

    /**
     * Cleared when a request is sent and set again only by the fail and finish callbacks, so at
     * most one request is outstanding at a time.
     */
    private boolean mShoulLoadAd = true;
    private boolean mIsActiveState = false;
    private AdViewListener mAdListener = new DefaultAdViewListener() {
        @Override
        public void onAdViewFailWithError(AdView adView, com.ivengo.ads.Error error) {
            // A failure re-arms loading without sending a request, so the retry happens on the
            // next bind.
            mShoulLoadAd = true;
            mContainer.setBackgroundResource(NO_AD_BACKGROUND_IMAGE);
        }

        @Override
        public void onAdViewDidFinishAd(AdView adView) {
            mShoulLoadAd = true;
            // Reloads at once only while the row is still bound; after onRecycle the load waits
            // for the next bind.
            tryLoadAd();
        }

        @Override
        public void onAdViewShowAd(AdView adView) {
            super.onAdViewShowAd(adView);
            Compat.setBackground(mContainer, mAdBackgroundColor);
        }
    };
    private ColorDrawable mAdBackgroundColor;

    private CubeAdHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mContainer.setAspectRatio(1.0f);

        mAd.setAdType(AdType.BANNER_CUBE);
        mAd.setAdViewListener(mAdListener);

        mAdBackgroundColor = new ColorDrawable(itemView.getResources().getColor(R.color.ad_background));

        mContainer.setBackgroundResource(NO_AD_BACKGROUND_IMAGE);
    }

    /**
     * The ad argument is not used. Binding marks the row active, tries a load and resumes the
     * widget.
     */
    void bind(Ad ad) {
        mIsActiveState = true;
        tryLoadAd();
        mAd.onResume();
    }

    private void tryLoadAd() {
        if (mShoulLoadAd && mIsActiveState) {
            mShoulLoadAd = false;
            mAd.loadRequest(new Request());
        }
    }

    @Override
    public void onRecycle() {
        // Clearing the active flag stops a finish callback from starting a new load for a row that
        // is off screen.
        mIsActiveState = false;
        mAd.onPause();
    }

    void onDestroy() {
        mAd.onDestroy();
    }

    static CubeAdHolder create(ViewGroup parent) {
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        View view = inflate.inflate(R.layout.feed_ad_cube, parent, false);
        return new CubeAdHolder(view);
    }

}
