package ru.vellanix.apps.khl.screens.player2;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.providers.adprovider.AdProvider;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Получает и кеширует URL рекламы
 * <p>
 * - Реклама показывается через каждые 3 проигранных рекламных ролика.
 * - Внутренне следим за counter'ом проигранных рекламных роликов (sAdvertisableContentPlaysCount).
 * - Counter статический - между инстансами класса он переносится (нужно чтобы рекламу показывать через каждые N просмотров)
 * - {@link #onPlayAdvertisableContent()} нужно вызывать тогда, когда визуально начинается контент, за которым реклама.
 **/
final class AdUrlHelper {

    private static final int TIMEOUT_MS = 3 * 1000;

    static String NO_AD_URL = "";
    private static int sAdvertisableContentPlaysCount;

    private boolean mPlayed = false;
    private final AdProvider mAdProvider;
    private final String mMetainfoUrl;
    private String mCachedAdUrl;

    public AdUrlHelper(AdProvider adProvider, String metainfoUrl) {
        mAdProvider = adProvider;
        mMetainfoUrl = metainfoUrl;
    }

    /**
     * Counts one play per helper instance; later calls on the same instance do nothing. The
     * counter resets to zero at Integer.MAX_VALUE instead of overflowing to negative.
     */
    public void onPlayAdvertisableContent() {
        if (!mPlayed) {
            mPlayed = true;
            sAdvertisableContentPlaysCount++;
            if (sAdvertisableContentPlaysCount == Integer.MAX_VALUE) {
                sAdvertisableContentPlaysCount = 0;
            }
        }
    }

    /**
     * Deferred so the counter is read at subscription time. An ad is due on plays 3, 6, 9 and so
     * on; zero plays never gives an ad.
     */
    public Single<String> adUrl() {
        return Single.defer(() -> {

            int counter = sAdvertisableContentPlaysCount;
            boolean needAd = counter > 0 && counter % 3 == 0;
            if (!needAd || mMetainfoUrl == null) {
                return Single.just(NO_AD_URL);
            }

            // Once fetched, the URL, including an empty result after a failure, is reused by this
            // instance.
            return mCachedAdUrl == null
                    ? remoteAdUrl(mMetainfoUrl)
                    : Single.just(mCachedAdUrl);
        });
    }

    /**
     * Fails soft: a timeout after 3 seconds or any error yields NO_AD_URL, and the result is
     * cached on the main thread.
     */
    private Single<String> remoteAdUrl(String metainfoUrl) {
        return mAdProvider.videoAdUrl(metainfoUrl)
                .timeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> NO_AD_URL)
                .doOnSuccess(adUrl -> mCachedAdUrl = adUrl);
    }
}
