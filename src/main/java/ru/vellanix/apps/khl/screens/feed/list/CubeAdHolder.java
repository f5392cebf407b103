/*
 * Shows a square cube banner from the ivengo ad SDK in a feed row, sending a request only while
 * the row is bound and none is outstanding. Binding marks the row active, tries a load and resumes
 * the ad view, while recycling marks it inactive and pauses it. The listener allows loading again
 * when an ad fails or finishes. A finished ad is replaced at once if the row is still active,
 * while a failure shows a fallback image until the next bind. When an ad is shown, the container
 * switches to a solid background color.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ivengo.ads.AdType;
import com.ivengo.ads.AdViewListener;
import com.ivengo.ads.DefaultAdViewListener;
import com.ivengo.ads.Request;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

final class CubeAdHolder extends AbstractViewHolder {

  private static final int NO_AD_BACKGROUND_IMAGE = R.drawable.subscription_ad;

  @Bind(R.id.adware) protected ru.vellanix.apps.khl.widgets.AdView mAd;
  @Bind(R.id.ad_container) protected AspectRatioFrameLayout mContainer;

  /**
   * Cleared when a request is sent and set again by the listener, so only one request runs at a
   * time.
   */
  private boolean mShoulLoadAd = true;
  private boolean mIsActiveState = false;
  private AdViewListener mAdListener = new DefaultAdViewListener() {
    @Override
    public void onAdViewFailWithError(com.ivengo.ads.AdView adView, com.ivengo.ads.Error error) {
      mShoulLoadAd = true;
      mContainer.setBackgroundResource(NO_AD_BACKGROUND_IMAGE);
    }

    @Override
    public void onAdViewDidFinishAd(com.ivengo.ads.AdView adView) {
      mShoulLoadAd = true;
      tryLoadAd();
    }

    @Override
    public void onAdViewShowAd(com.ivengo.ads.AdView adView) {
      super.onAdViewShowAd(adView);
      Compat.setBackground(mContainer, mAdBackgroundColor);
    }
  };
  private ColorDrawable mAdBackgroundColor;

  private CubeAdHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // A ratio of 1 keeps the container square. The fallback image stays until an ad is displayed.
    mContainer.setAspectRatio(1f);
    mAd.setAdType(AdType.BANNER_CUBE);
    mAd.setAdViewListener(mAdListener);
    mAdBackgroundColor = new ColorDrawable(itemView.getResources().getColor(R.color.ad_background));
    mContainer.setBackgroundResource(NO_AD_BACKGROUND_IMAGE);
  }

  void bind(Ad ad) {
    mIsActiveState = true;
    tryLoadAd();
    mAd.onResume();
  }

  private void tryLoadAd() {
    if (mShoulLoadAd && mIsActiveState) {
      mShoulLoadAd = false;
      Request request = new Request();
      mAd.loadRequest(request);
    }
  }

  @Override
  public void onRecycle() {
    mIsActiveState = false;
    mAd.onPause();
  }

  void onDestroy() {
    mAd.onDestroy();
  }

  static CubeAdHolder create(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.feed_ad_cube, parent, false);
    return new CubeAdHolder(view);
  }
}
