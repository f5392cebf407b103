/*
 * Decides, per subscription, whether to show a Yandex interstitial ad based on how many ad
 * requests were already counted today. The ad's lifecycle is exposed as an Observable. A
 * subscription that shows no ad still records a request when it completes. A subscription that
 * shows an ad records one each time a SHOW event is emitted. A Listener bound to the
 * subscription's emitter maps SDK callbacks to SHOW, completion or AdvertismentError.
 */
package ru.vellanix.apps.khl.helpers.advertisement;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.khl.model.time.TimeProvider;

import rx.Emitter;
import rx.Observable;

public final class InterstitialAdHelper {

    public enum AdEvent {
        SHOW,
    }

    private static final String BLOCK_ID = "YANDEX_AD_BLOCK_ID";

    /**
     * These are values of today's count taken before the current request. With counts starting at
     * 0, the second and fourth requests of a day are the ones that get an ad.
     */
    private static final int[] REQUESTS_WITH_AD = {1, 3};

    private final InterstitialAd mInterstitialAd;
    private final AdRequestCounter mCounter;

    public InterstitialAdHelper(Context context, TimeProvider timeProvider) {
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setBlockId(BLOCK_ID);
        mCounter = new AdRequestCounter(context, timeProvider);
    }

    public Observable<AdEvent> maybeShowFullscreenAd() {
        // defer makes the count check happen at subscription time, not when the Observable is
        // created. Each subscription therefore sees the count left by the previous one.
        return Observable.defer(() -> {
            Observable<AdEvent> empty = Observable.<AdEvent>empty();
            // Trace for the first request of a day: the count is 0, so an empty Observable is
            // returned and completing it raises the count to 1. On the next request the count is 1
            // and ad events are used.
            return shouldShowAd() ? adEvents().doOnNext((adEvent) -> mCounter.onAdRequest())
                    : empty.doOnCompleted(mCounter::onAdRequest);
        });
    }

    private boolean shouldShowAd() {
        long adRequestCount = mCounter.getTodayAdRequest();
        for (int requestCount : REQUESTS_WITH_AD) {
            if (requestCount == adRequestCount) {
                return true;
            }
        }
        return false;
    }

    private Observable<AdEvent> adEvents() {
        // The cancellation flag is shared with the Listener. It is set either by unsubscribing or
        // by the Listener's first terminal event. This keeps any later SDK callback from reaching
        // a finished emitter.
        return Observable.create(emitter -> {
            final AtomicBoolean isCancelled = new AtomicBoolean(false);
            emitter.setCancellation(() -> isCancelled.set(true));
            // The listener is replaced on the single InterstitialAd on each subscription, so only
            // the latest subscriber receives callbacks.
            mInterstitialAd.setInterstitialAdEventListener(new Listener(mInterstitialAd, emitter, isCancelled));
            if (!isCancelled.get()) {
                if (mInterstitialAd.isLoaded()) {
                    // When the ad is already loaded it is shown directly. SHOW is emitted only
                    // from onAdLoaded, so in this branch no SHOW event is emitted.
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(buildAdRequest());
                }
            }
        }, Emitter.BackpressureMode.NONE);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    private static class Listener implements InterstitialAdEventListener {

        private final InterstitialAd mInterstitialAd;
        private final Emitter<AdEvent> mEmitter;
        private final AtomicBoolean mIsCancelled;

        public Listener(InterstitialAd interstitialAd, Emitter<AdEvent> emitter, AtomicBoolean isCancelled) {
            mInterstitialAd = interstitialAd;
            mEmitter = emitter;
            mIsCancelled = isCancelled;
        }

        @Override
        public void onAdLoaded() {
            if (!mIsCancelled.get()) {
                mEmitter.onNext(AdEvent.SHOW);
                mInterstitialAd.show();
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            onError(new AdvertismentError(adRequestError));
        }

        @Override
        public void onAdShown() {
            // do nothing
        }

        @Override
        public void onAdDismissed() {
            onComplete();
        }

        @Override
        public void onLeftApplication() {
            // do nothing
        }

        @Override
        public void onReturnedToApplication() {
            onComplete();
        }

        private void onError(Throwable throwable) {
            // getAndSet ensures that only one of error or completion reaches the emitter, and
            // nothing does after cancellation.
            if (!mIsCancelled.getAndSet(true)) {
                mEmitter.onError(throwable);
            }
        }

        private void onComplete() {
            if (!mIsCancelled.getAndSet(true)) {
                mEmitter.onCompleted();
            }
        }
    }
}
