/*
 * Reports how far the viewer has watched a video stream to a statistics endpoint while the main
 * content plays. The constructor takes ticket, sign and exp from the video URL path, and prepare()
 * loads the event id and type from feed metainfo and the customer id from common data. Player
 * callbacks set the playing and ad flags. Sending starts only when the collector is prepared,
 * playing, outside an ad and all required fields are known. Stopping or starting an ad cancels it.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import com.jakewharton.rxrelay.PublishRelay;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import feed.metainfo.FeedMetainfo;
import ru.vellanix.apps.khl.providers.metainfo.MetainfoProvider;
import ru.vellanix.apps.khl.utils.Lists;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class WebcasterPlaybackStatistics extends PlaybackStatistics.Collector {

    /**
     * Payload for seek events; switchMap ignores its value.
     */
    private static final Long SIGNAL = 0L;
    private static final long REQUESTS_PERIOD_MS = 60000;
    private static final long SEEK_DEBOUNCE_MS = 500;
    private static final float MS_IN_MINUTE = 60000f;

    private final MetainfoProvider mMetainfoProvider;
    private final CommonDataProvider mCommonDataProvider;
    private final KhlClient mKhlClient;
    private final String mVideoUrl;
    private final String mMetainfoUrl;

    /**
     * Locale.US keeps a dot as the decimal separator on any device; 90000 ms gives "1.5".
     */
    private final DecimalFormat mTimeFormatter = new DecimalFormat("#.#######", new DecimalFormatSymbols(Locale.US));
    /**
     * Holds the single running send loop; isSubscribed() stops a second loop from starting.
     */
    private final SubscriptionDisposer mStatisticsSubscription = new SubscriptionDisposer();
    /**
     * A PublishRelay keeps no past values, so seeks made while no loop is subscribed are dropped.
     */
    private final PublishRelay<Long> mForceRequestSignals = PublishRelay.create();

    private String mEventId;
    private String mType;
    private String mTicket;
    private String mSign;
    private String mExp;
    private String mUserId;

    /**
     * Set once prepare's data load finishes, even when that load failed.
     */
    private boolean mPrepared = false;
    private boolean mIsPlaying = false;
    private boolean mIsPlayingAd = false;

    public WebcasterPlaybackStatistics(
            MetainfoProvider metainfoProvider,
            CommonDataProvider commonDataProvider,
            KhlClient khlClient,
            String mVideoUrl,
            String metainfoUrl) {
        mMetainfoProvider = metainfoProvider;
        mCommonDataProvider = commonDataProvider;
        mKhlClient = khlClient;
        this.mVideoUrl = mVideoUrl;
        this.mMetainfoUrl = metainfoUrl;
        parseVideoUrl();
    }

    @Override
    public void onPlay() {
        mIsPlaying = true;
        // Starts sending here only if prepare has already completed.
        maybeStartStatisticsSending();
    }

    private void onStop() {
        mIsPlaying = false;
        mIsPlayingAd = false;
        mStatisticsSubscription.dispose();
    }

    @Override
    public void onCompletion() {
        onStop();
    }

    @Override
    public void onError(Throwable throwable) {
        onStop();
    }

    @Override
    public void onPlayerReleased() {
        onStop();
    }

    @Override
    public void onSeek() {
        mForceRequestSignals.call(SIGNAL);
    }

    @Override
    public void onStartAd() {
        mIsPlayingAd = true;
        // The loop is disposed rather than paused, so onStopAd builds a fresh interval that sends
        // again at once.
        mStatisticsSubscription.dispose();
    }

    @Override
    public void onStopAd() {
        mIsPlayingAd = false;
        maybeStartStatisticsSending();
    }

    @Override
    public Completable prepare() {
        if (mMetainfoUrl == null || mPrepared) {
            return Completable.complete();
        }

        // take(1) lets zip finish after the first common data value. Load errors are swallowed, so
        // prepare never fails; the event id then stays null and the null check in
        // maybeStartStatisticsSending blocks sending.
        final Completable oneShot = mMetainfoProvider.feedMetainfo(mMetainfoUrl)
                .toObservable()
                .zipWith(mCommonDataProvider.commonData(false).take(1), Data::new)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onDataReceived)
                .toCompletable()
                .onErrorComplete()
                .doOnCompleted(() -> mPrepared = true);

        // defer checks mPrepared at subscribe time, so subscribing after a finished load does no
        // network work.
        return Completable.defer(() -> mPrepared ? Completable.complete() : oneShot);
    }

    private void onDataReceived(Data data) {
        final FeedMetainfo metaInfo = data.metaInfo;
        mEventId = metaInfo.getEventId();
        mType = metaInfo.getType();
        final Customer customer = data.commonData.getCustomer();
        // Without a customer the user id is sent as null.
        mUserId = customer == null ? null : String.valueOf(customer.getId());
    }

    private void parseVideoUrl() {
        // For the path /live/T/x/S/E.m3u8 the five segments give ticket "T" (size-4), sign "S"
        // (size-2) and exp "E" (last segment without extension).
        final List<String> segments = HttpUrl.parse(mVideoUrl).encodedPathSegments();
        int segmentsCount = segments.size();
        // With fewer than four segments the fields stay null, and sending never starts.
        if (segmentsCount < 4) return;

        final String file = Lists.tail(segments);
        final int extDotIndex = file.lastIndexOf('.');
        mExp = extDotIndex > -1 ? file.substring(0, extDotIndex) : file;
        mSign = segments.get(segmentsCount - 2);
        mTicket = segments.get(segmentsCount - 4);
    }

    private void maybeStartStatisticsSending() {
        if (mPrepared && mIsPlaying && !mStatisticsSubscription.isSubscribed() && !mIsPlayingAd) {
            if (mTicket != null && mSign != null && mExp != null && mEventId != null && mType != null) {
                final Subscription s = statisticsRequests().subscribe(ErrorLogger::onNext, ErrorLogger::onError);
                mStatisticsSubscription.set(s);
            }
        }
    }

    private Completable sendStatistics() {
        return Completable.defer(() -> {
            // Negative positions are clamped to zero before the conversion to minutes.
            final float playbackPosition = Math.max(0, getPlaybackPositionMs());
            final double time = playbackPosition / MS_IN_MINUTE;
            final String t = mTimeFormatter.format(time);
            // Inside defer, so the position is read when each request is sent, not when the loop
            // is built.
            return mKhlClient.sendPlaybackStatistics(mEventId, mType, t, mTicket, mSign, mExp, mUserId)
                    .subscribeOn(Schedulers.io());
        });
    }

    /**
     * Sends statistics every minute and once more after seeking settles.
     */
    private Observable<?> statisticsRequests() {
        final Scheduler scheduler = AndroidSchedulers.mainThread();
        // An initial delay of zero sends at once. After a seek, one extra request goes out 500 ms
        // after the last seek signal. switchMap drops a request still in flight when a new tick or
        // seek arrives. onErrorComplete keeps the loop alive when a request fails.
        return Observable.interval(0, REQUESTS_PERIOD_MS, TimeUnit.MILLISECONDS, scheduler)
                .mergeWith(mForceRequestSignals.debounce(SEEK_DEBOUNCE_MS, TimeUnit.MILLISECONDS, scheduler))
                .switchMap(s -> sendStatistics().onErrorComplete().toObservable());
    }

    /**
     * Pairs the metainfo with the common data for the zip in prepare.
     */
    private static class Data {
        final FeedMetainfo metaInfo;
        final CommonData commonData;

        public Data(FeedMetainfo metainfo, CommonData commonData) {
            this.metaInfo = metainfo;
            this.commonData = commonData;
        }
    }
}
