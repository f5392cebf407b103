/*
 * Decides, for each play of advertisable content, whether a video ad runs and which URL it uses.
 * adUrl reads the first common-data emission and treats a present customer as authorized. The
 * remote ad provider is asked only for unauthorized viewers on every third counted play.
 * onPlayAdvertisableContent advances a static counter shared by all instances, so the count
 * carries across successive players, while a fetched URL is cached per instance.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.providers.adprovider.AdProvider;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

final class AdUrlHelper {

    private static final int TIMEOUT_MS = 3_000;

    static String NO_AD_URL = "";
    /**
     * Static, so plays counted by earlier instances decide the ad slot for later ones.
     */
    private static int sAdvertisableContentPlaysCount;

    private final CommonDataProvider mCommonDataProvider;
    private final AdProvider mAdProvider;
    private final String mMetainfoUrl;
    private boolean mPlayed = false;
    private String mCachedAdUrl;

    public AdUrlHelper(CommonDataProvider commonDataProvider, AdProvider adProvider, String metainfoUrl) {
        mCommonDataProvider = commonDataProvider;
        mAdProvider = adProvider;
        mMetainfoUrl = metainfoUrl;
    }

    /**
     * Determines whether to show an ad or not.
     * @return NO_AD_URL if ad should be dismissed, otherwise an ad URL.
     */
    public Single<String> adUrl() {
        return mCommonDataProvider.commonData(false)
            .first()
            .toSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(commonData -> adUrl(isAuthorized(commonData)));
    }

    private Single<String> adUrl(boolean isAuthorized) {
        // Example: counts 3 and 6 qualify, while 0, 4 and 5 do not; zero is excluded, so the first
        // play never gets an ad.
        if (!isAuthorized
            && sAdvertisableContentPlaysCount > 0 && sAdvertisableContentPlaysCount % 3 == 0
            && mMetainfoUrl != null) {
            return mCachedAdUrl == null
                ? remoteAdUrl(mMetainfoUrl)
                : Single.just(mCachedAdUrl);
        } else {
            return Single.just(NO_AD_URL);
        }
    }

    private Single<String> remoteAdUrl(String metainfoUrl) {
        // Waits at most three seconds, and a timeout or provider error becomes NO_AD_URL. Because
        // doOnSuccess follows onErrorReturn, that fallback is cached too, and this instance makes
        // no further request.
        return mAdProvider.videoAdUrl(metainfoUrl)
            .timeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(t -> NO_AD_URL)
            .doOnSuccess(adUrl -> mCachedAdUrl = adUrl);
    }

    private static boolean isAuthorized(CommonData commonData) {
        return commonData.getCustomer() != null;
    }

    public void onPlayAdvertisableContent() {
        // mPlayed limits each instance to one increment, however often playback restarts.
        if (mPlayed) {
            return;
        }

        mPlayed = true;
        // Resets to 0 before the counter can overflow; 0 is not an ad slot.
        if (++sAdvertisableContentPlaysCount == Integer.MAX_VALUE) {
            sAdvertisableContentPlaysCount = 0;
        }
    }
}
