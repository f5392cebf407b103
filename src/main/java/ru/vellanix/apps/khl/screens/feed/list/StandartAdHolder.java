/*
 * Shows a wide standard banner from the ivengo ad SDK in a feed row, inside a container held at an
 * aspect ratio of 6.4. A request is sent only while the row is bound and no request is
 * outstanding. The listener allows another load after a failure or a finished ad, and a finished
 * ad is replaced at once if the row is still active. Binding resumes the ad view, recycling pauses
 * it, and onDestroy passes destruction on to the SDK view.
 */
package ru.vellanix.apps.khl.screens.feed.list;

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
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

final class StandartAdHolder extends AbstractViewHolder {

  @Bind(R.id.adware) protected ru.vellanix.apps.khl.widgets.AdView mAd;
  @Bind(R.id.ad_container) protected AspectRatioFrameLayout mContainer;

  private boolean mShoulLoadAd = true;
  private boolean mIsActiveState = false;
  private AdViewListener mAdListener = new DefaultAdViewListener() {
    @Override
    public void onAdViewFailWithError(com.ivengo.ads.AdView adView, com.ivengo.ads.Error error) {
      mShoulLoadAd = true;
    }

    @Override
    public void onAdViewDidFinishAd(com.ivengo.ads.AdView adView) {
      mShoulLoadAd = true;
      tryLoadAd();
    }
  };

  private StandartAdHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    mContainer.setAspectRatio(6.4f);
    mAd.setAdType(AdType.BANNER_STANDART);
    mAd.setAdViewListener(mAdListener);
  }

  void bind(Ad ad) {
    mIsActiveState = true;
    tryLoadAd();
    mAd.onResume();
  }

  /**
   * Both flags must hold: a finished ad on a recycled row waits for the next bind instead of
   * loading off-screen.
   */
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

  static StandartAdHolder create(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.feed_ad_standart, parent, false);
    return new StandartAdHolder(view);
  }
}
