/*
 * Submits the playback position through KhlApi.submitForm for a video whose URL path yields
 * competition, season and file name. getState loads the feed metainfo for contentId, paired with
 * the first common data, and stores the event, match and customer ids; finished is then set
 * whether the load succeeded or failed. After that, when playback has started and is not
 * suspended, a heartbeat submits the position at once, then every minute, and 500 ms after the
 * last completion signal. Stop, error and buffering cancel it.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.text.format.DateUtils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.content.ContentSource;

import com.jakewharton.rxrelay.PublishRelay;

import feed.metainfo.FeedMetainfo;
import feed.metainfo.FeedSource;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


import rx.android.DisposableBag;
import rx.android.ErrorLogger;


import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Completable;
import rx.Subscription;
import rx.Observable;

final class VideoInfoPresenter extends PlayerListenerDispatcher.PlayerListener {

    private static final Long ZERO = 0L;

    private final FeedSource repository;
    private final ContentSource userSession;
    private final KhlApi videoApi;
    private final String url;
    private final String contentId;

    /**
     * US symbols force a dot as the decimal separator, with up to seven fraction digits, so 1.5
     * minutes formats as "1.5" and 0 as "0".
     */
    private final DecimalFormat timeFormat
            = new DecimalFormat("#.#######", new DecimalFormatSymbols(Locale.US));

    /**
     * Holds the heartbeat subscription. resetState and onProgress cancel it, and
     * maybeStartHeartbeat checks isSubscribed so that a second one is not started.
     */
    private final DisposableBag timers = new DisposableBag();

    /**
     * Completion signals pushed here are debounced into extra heartbeat ticks.
     */
    private final PublishRelay analytics = PublishRelay.create();

    /**
     * finished means metadata loading has ended. started is set by play. suspended is set by
     * onProgress and cleared by onReset.
     */
    private boolean finished = false;
    private boolean started = false;
    private boolean suspended = false;

    private String eventId;
    private String matchId;
    private String customerId;

    private String competitionId;
    private String seasonId;
    private String fileName;

    public VideoInfoPresenter(FeedSource repository, ContentSource userSession,
                              KhlApi api, String videoUrl, String contentId) {
        this.repository = repository;
        this.userSession = userSession;
        this.videoApi = api;
        this.url = videoUrl;
        this.contentId = contentId;

        parseUrl();
    }

    private void applyVideoInfo(MetadataBundle info) {
        FeedMetainfo metainfo = info.playerInfo;
        eventId = metainfo.getEventId();
        // matchId takes the metainfo's type value.
        matchId = metainfo.getType();
        Customer customer = info.commonData.getCustomer();
        // With no customer, customerId stays null and is still passed to submitForm.
        customerId = customer == null ? null : String.valueOf(customer.getId());
    }

    private void resetState() {
        started = false;
        suspended = false;
        timers.cancel();
    }

    /**
     * Extracts the competition id, season id and file name from the video URL path.
     * */
    private void parseUrl() {
        // Example: the path /a/b/c/d/e/clip.mp4 has six segments, giving fileName "clip", seasonId
        // "e" and competitionId "c". Segments stay percent-encoded. Fewer than four segments leave
        // all three null, which blocks the heartbeat.
        List<String> pathSegments = HttpUrl.parse(url).encodedPathSegments();
        int size = pathSegments.size();
        if (size < 4) return;

        String name = (String) ListUtils.last(pathSegments);
        int dot = name.lastIndexOf('.');
        this.fileName = dot > -1 ? name.substring(0, dot) : name;
        this.seasonId = pathSegments.get(size - 2);
        this.competitionId = pathSegments.get(size - 4);
    }

    private Completable createMetadataRequest() {
        // The position in milliseconds is clamped at zero and converted to minutes, so 90000 gives
        // 1.5.
        double minutes = Math.max(0L, getPosition()) / 60000.0F;
        String time = timeFormat.format(minutes);
        return videoApi.submitForm(eventId,
                                   matchId,
                                   time,
                                   competitionId,
                                   seasonId,
                                   fileName,
                                   customerId)
                .subscribeOn(Schedulers.io());
    }

    private Observable createHeartbeat() {
        // interval fires immediately and then every minute, and the merged debounced completion
        // signals add more ticks. switchMap drops an unfinished request when a new tick arrives.
        return Observable.interval(0L, DateUtils.MINUTE_IN_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .mergeWith(analytics.debounce(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .switchMap(tick -> requestPlayback((Long) tick));
    }

    private Completable fallbackIfStopped(Completable source) {
        return finished ? Completable.complete() : source;
    }

    @Override
    public Completable getState() {
        if (contentId == null || finished) {
            return Completable.complete();
        }

        // zipWith pairs the single feed result with the first session. Because onErrorComplete
        // comes before doOnCompleted, a failed load still marks finished, but the ids stay null so
        // no heartbeat starts.
        Completable source = repository.getFeed(contentId).toObservable()
                .zipWith(userSession.load(false).take(1),
                    (playerInfo, session) -> new MetadataBundle(playerInfo, session))
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(bundle -> applyVideoInfo(bundle)).toCompletable()
                .onErrorComplete().doOnCompleted(this::markStopped);
        // defer checks finished at subscription, so once loading has ended, callers get an
        // immediate completion instead of a reload.
        return Completable.defer(() -> fallbackIfStopped(source));
    }

    /**
     * Only the flag is set here. The heartbeat waits for the next onPlay or onReset to check its
     * conditions.
     */
    private void markStopped() {
        finished = true;
    }

    private Completable requestMetadata() {
        return Completable.defer(this::createMetadataRequest);
    }

    private Observable requestPlayback(Long time) {
        // Errors from one submit are swallowed so that they do not end the heartbeat stream.
        return requestMetadata().onErrorComplete().toObservable();
    }

    private void maybeStartHeartbeat() {
        // Every condition must hold. The isSubscribed check keeps repeated play callbacks from
        // starting a second heartbeat.
        if (finished && started && !timers.isSubscribed() && !suspended &&
                competitionId != null && seasonId != null && fileName != null &&
                eventId != null && matchId != null) {

            Subscription heartbeat = createHeartbeat()
                    .subscribe(ErrorLogger::onNext, error -> ErrorLogger.onError((Throwable) error));
            timers.replace(heartbeat);
        }
    }

    @Override
    public void onStop() {
        resetState();
    }

    @Override
    public void onError(Throwable e) {
        resetState();
    }

    @Override
    public void onPlay() {
        started = true;
        maybeStartHeartbeat();
    }

    @Override
    public void onBuffering() {
        resetState();
    }

    @Override
    public void onCompletion() {
        // Pushes a value into the debounced relay, so a report follows 500 ms after the last
        // completion.
        analytics.call(ZERO);
    }

    @Override
    public void onProgress() {
        // Suspends and cancels the heartbeat until onReset clears the flag and checks the
        // conditions again.
        suspended = true;
        timers.cancel();
    }

    @Override
    public void onReset() {
        suspended = false;
        maybeStartHeartbeat();
    }

    private static class MetadataBundle {
        final FeedMetainfo playerInfo;
        final CommonData commonData;

        public MetadataBundle(FeedMetainfo playerInfo, CommonData commonData) {
            this.playerInfo = playerInfo;
            this.commonData = commonData;
        }
    }
}
