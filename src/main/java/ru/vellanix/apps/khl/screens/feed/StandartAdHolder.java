/*
 * Hosts a standard banner ad in the feed. Two flags gate loading: mShoulLoadAd is true while no
 * request is pending, and mIsActiveState is true between bind and onRecycle. tryLoadAd sends a
 * request only when both flags hold. The listener re-enables loading when a request fails or an ad
 * finishes, and after a finish it asks for the next ad at once, so ads follow one another while
 * the row stays bound.
 */
package ru.vellanix.apps.khl.screens.feed;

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
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

final class StandartAdHolder extends AbstractViewHolder {

    @Bind(R.id.adware)
    protected ru.vellanix.apps.khl.widgets.AdView mAd;
    @Bind(R.id.ad_container)
    protected AspectRatioFrameLayout mContainer;

    /**
     * Starts true so that the first bind sends a request.
     */
    private boolean mShoulLoadAd = true;
    private boolean mIsActiveState = false;

    private AdViewListener mAdListener = new DefaultAdViewListener() {
        @Override
        public void onAdViewFailWithError(AdView adView, com.ivengo.ads.Error error) {
            // A failure only re-enables loading. The next attempt waits until a later bind or
            // finish calls tryLoadAd.
            mShoulLoadAd = true;
        }

        @Override
        public void onAdViewDidFinishAd(AdView adView) {
            // The flag must be reset before tryLoadAd; otherwise tryLoadAd would treat the old
            // request as still pending and do nothing.
            mShoulLoadAd = true;
            tryLoadAd();
        }
    };

    private StandartAdHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The container's ratio is fixed once per holder, not on each bind.
        mContainer.setAspectRatio(6.4f);
        mAd.setAdType(AdType.BANNER_STANDART);
        mAd.setAdViewListener(mAdListener);
    }

    void bind(Ad ad) {
        // The holder is marked active before tryLoadAd because that check needs it. The Ad
        // argument is not read.
        mIsActiveState = true;
        tryLoadAd();
        mAd.onResume();
    }

    // Requests a new ad only while bound and when no request is in progress
    private void tryLoadAd() {
        if (mShoulLoadAd && mIsActiveState) {
            mShoulLoadAd = false;
            mAd.loadRequest(new Request());
        }
    }

    /**
     * Once the active flag is cleared, a later finish callback no longer starts a new request
     * while the row is out of use.
     */
    @Override
    public void onRecycle() {
        mIsActiveState = false;
        mAd.onPause();
    }

    /**
     * Not called from onRecycle, so the owner has to call it itself to release the ad view.
     */
    void onDestroy() {
        mAd.onDestroy();
    }

    static StandartAdHolder create(final ViewGroup parent) {
        final LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        final View v = inflate.inflate(R.layout.feed_ad_standart, parent, false);
        return new StandartAdHolder(v);
    }
}
