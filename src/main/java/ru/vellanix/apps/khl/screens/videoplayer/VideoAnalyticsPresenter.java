/*
 * Sends Yandex Metrica video events (start, play, pause and heartbeat) for one playback session.
 * Events are sent only when the user's common data reports country RU and the video has Yandex
 * rights. The constructor builds a shared one-shot load of that data, which getState hands out;
 * the load caches ids from the data and from the player parameters. Player callbacks flip the
 * playing, paused and buffering flags, and updateTimer starts or stops a 500 ms main-thread tick.
 * The tick adds watched time while the position moves and sends a heartbeat every 30 s for live or
 * record video and every 10 s otherwise.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import rx.android.schedulers.AndroidSchedulers;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.content.ContentSource;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;


import androidx.collection.ArrayMap;

import rx.Completable;

import ru.vellanix.apps.khl.model.BindedAccount;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.utils.ListUtils;

final class VideoAnalyticsPresenter extends PlayerListenerDispatcher.PlayerListener {

    private final ContentSource playbackInfoSource;
    private final VideoPlayerParameters playerInfo;
    private final Completable subscription;

    /**
     * A main-looper Handler that sends message 0 to handleMessage. Scheduling, checking and
     * cancelling the tick all use what 0.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    private String yandexUid;
    private String khlUid;

    private String competitionId;
    private String competitionName;

    private String sportEventId;
    private String khlEventId;

    private long videoId;
    private String videoTitle;
    private String videoType;
    private String vodType;

    /**
     * A random id per presenter instance, sent with every event so all of its reports share one
     * session.
     */
    private String sessionId = UUID.randomUUID().toString();
    /**
     * watchedTime at the last heartbeat. Because it starts at 0, the first heartbeat comes once
     * watched time reaches the interval.
     */
    private long lastHeartbeat = 0;
    /**
     * Ensures start is reported only on the first play that has playback info.
     */
    private boolean startReported = false;

    /**
     * Monetization model of the video: <code>FREE</code> or <code>SVOD</code>
     * */
    private String monetizationModel;

    /**
     * Milliseconds credited to the viewer: 500 for each tick in which the position changed.
     */
    private long watchedTime;
    /**
     * Position seen at the previous tick, used to detect whether playback advanced.
     */
    private long lastTick;

    /**
     * True only for an RU session of a video with Yandex rights. Play and pause reports depend on
     * it, and updateTimer starts ticks only while it is set.
     */
    private boolean hasPlaybackInfo;
    /**
     * Set when the common-data load completes, or when getState finds no Yandex rights. After
     * that, getState returns an already-complete Completable.
     */
    private boolean finished;
    /**
     * The three flags are independent; isPlaying2 requires playing with neither of the other two
     * set.
     */
    private boolean playing;
    private boolean paused;
    private boolean buffering;

    public VideoAnalyticsPresenter(ContentSource playbackInfoSource,
                                   VideoPlayerParameters params) {
        this.playbackInfoSource = playbackInfoSource;
        this.playerInfo = params;
        // share lets several subscribers use one load at a time. Once the load completes, finished
        // stops later subscribers from loading again.
        this.subscription = subscribe();
    }

    private static boolean matchesYandex(BindedAccount account) {
        return "yandex".equals(account.getProvider());
    }

    /**
     * Uses the customer's own outer id when its provider is yandex, otherwise the first bound
     * social account whose provider is yandex. Returns "-" when there is no customer or no match.
     */
    private static String yandexUidOf(CommonData session) {
        Customer customer = session.getCustomer();
        String yandexUid = null;
        if (customer != null) {
            if ("yandex".equals(customer.getProvider())) {
                yandexUid = customer.getOuterId();
            } else {
                List<BindedAccount> socialAccounts = customer.getSocial();
                if (socialAccounts != null) {
                    BindedAccount yandex = ListUtils.findFirst(
                            socialAccounts, p -> matchesYandex(p));
                    if (yandex != null) {
                        yandexUid = yandex.getOuterId();
                    }
                }
            }
        }
        return yandexUid == null ? "-" : yandexUid;
    }

    /**
     * The customer id as text, or "-" when there is no customer.
     */
    private static String customerIdOf(CommonData session) {
        return session.getCustomer() != null
                ? String.valueOf(session.getCustomer().getId())
                : "-";
    }

    /**
     * These helpers return "-" for a missing value, so the reports carry a placeholder instead of
     * null.
     */
    private static String competitionIdOf(VideoPlayerParameters params) {
        return params.getOuterStageId() == null ? "-" : String.valueOf(params.getOuterStageId());
    }

    private static String competitionNameOf(VideoPlayerParameters params) {
        return params.getStageName() == null ? "-" : params.getStageName();
    }

    private static String sportEventIdOf(VideoPlayerParameters params) {
        return params.getYandexId() == null ? "-" : params.getYandexId();
    }

    private static String khlEventIdOf(VideoPlayerParameters params) {
        return params.getMatchId() == null ? "-" : params.getMatchId();
    }

    /**
     * Returns the parameters' id, which storeVideoInfo keeps as videoId.
     */
    private static long durationOf(VideoPlayerParameters params) {
        return params.getId();
    }

    /**
     * The video URL is what is sent as video_title, or "-" when it is absent.
     */
    private static String titleOf(VideoPlayerParameters params) {
        return params.getVideoUrl() == null ? "-" : params.getVideoUrl();
    }

    /**
     * May be null, in which case reportEvent leaves out video_type; the same holds for vod_type
     * below.
     */
    private static String typeOf(VideoPlayerParameters params) {
        return params.getBalancerType();
    }

    private static String vodTypeOf(VideoPlayerParameters params) {
        return params.getEventOrQuoteTypeName();
    }

    private static String monetizationOf(VideoPlayerParameters params) {
        return params.isFree() ? "FREE" : "SVOD";
    }

    /**
     * Handler callback
     */
    private boolean handleMessage(Message message) {
        // Only what 0 counts as a tick. Other messages return false and are left to the Handler.
        boolean consume = message.what == 0;
        if (consume) tick();
        return consume;
    }

    /**
     * @return <code>true</code> if player is playing, not paused
     * and not in buffering state
     */
    private boolean isPlaying2() {
        return playing && !paused && !buffering;
    }

    private void markFinished() {
        finished = true;
    }

    /**
     * Runs at subscription through defer. Once the load has completed, new subscribers complete at
     * once instead of running the shared load again.
     */
    private Completable fallbackIfFinished() {
        return finished
                ? Completable.complete()
                : subscription;
    }

    private void reportHeartbeatIfDue() {
        // Example: for a live stream with lastHeartbeat 30000 and watchedTime 60000, the gap
        // equals 30000, so a heartbeat is sent and lastHeartbeat becomes 60000.
        long heartbeatInterval = "live".equals(videoType) || "record".equals(videoType)
                ? 30_000
                : 10_000;
        if (watchedTime - lastHeartbeat >= heartbeatInterval) {
            lastHeartbeat = watchedTime;
            reportEvent("heartbeat");
        }
    }

    private void onVideoInfo(CommonData session) {
        // Outside RU, hasPlaybackInfo stays false: play and pause reports are skipped, no tick is
        // scheduled, and the id fields stay unset.
        if ("RU".equals(session.getCountry())) {
            hasPlaybackInfo = playerInfo.isYandexRights();
            storeVideoInfo(session, playerInfo);
        } else {
            hasPlaybackInfo = false;
        }
    }

    private void updateTimer() {
        // The hasMessages check stops a second pending tick from stacking up. Any state that is
        // not playing removes the pending tick, so watched time stops growing.
        if (isPlaying2()) {
            if (hasPlaybackInfo && !handler.hasMessages(0)) {
                scheduleTick();
            }
        } else {
            handler.removeMessages(0);
        }
    }

    private void resetState() {
        // A stop, error or buffering callback that arrives while playing is reported as a pause.
        if (playing && hasPlaybackInfo) {
            reportEvent("pause");
        }

        playing = false;
        paused = false;
        buffering = false;

        updateTimer();
    }

    private void storeVideoInfo(CommonData session, VideoPlayerParameters playerInfo) {
        yandexUid = yandexUidOf(session);
        khlUid = customerIdOf(session);

        competitionId = competitionIdOf(playerInfo);
        competitionName = competitionNameOf(playerInfo);

        sportEventId = sportEventIdOf(playerInfo);
        khlEventId = khlEventIdOf(playerInfo);

        videoId = durationOf(playerInfo);
        videoTitle = titleOf(playerInfo);
        videoType = typeOf(playerInfo);
        vodType = vodTypeOf(playerInfo);
        monetizationModel = monetizationOf(playerInfo);
    }

    private void scheduleTick() {
        // Ticks run every 500 ms, which is the same amount tick adds to watchedTime.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void reportEvent(String actionType) {
        // Builds the flat map for one video_event. isPlaying and getDuration are inherited from
        // the base listener.
        Map params = new ArrayMap();
        params.put("yandex_uid", yandexUid);
        params.put("khl_uid", khlUid);

        params.put("khl_competition_id", competitionId);
        params.put("competition_name", competitionName);

        params.put("sport_event_id", sportEventId);
        params.put("khl_event_id", khlEventId);

        params.put("video_id", videoId);
        params.put("video_title", videoTitle);

        if (videoType != null) params.put("video_type", videoType);
        if (vodType != null) params.put("vod_type", vodType);

        // Duration is "-" while isPlaying() is true; otherwise it is milliseconds truncated to
        // whole seconds, so 125400 gives 125.
        params.put("video_duration", isPlaying() ? "-" : String.valueOf(TimeUnit.MILLISECONDS.toSeconds(getDuration())));
        params.put("action_type", actionType);
        // Watched time is also sent in whole seconds, so 10500 ms is reported as 10.
        params.put("watched_time", TimeUnit.MILLISECONDS.toSeconds(watchedTime));
        params.put("monetization_model", monetizationModel);

        params.put("session_id", sessionId);
        params.put("platform", "android_mob_app");
        params.put("page_url", "-");

        YandexMetrica.reportEvent("video_event", params);
    }

    /**
     * Loads the common data once and stores the video parameters used in reports.
     */
    private Completable subscribe() {
        // take(1) keeps only the first emission. Delivery on the main thread keeps field writes on
        // the same thread as the tick. A failed load completes through onErrorComplete without
        // running doOnCompleted, so finished stays false and a later getState tries again.
        return playbackInfoSource.load(false).take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(it -> onVideoInfo(it))
                .doOnCompleted(this::markFinished).share().toCompletable()
                .onErrorComplete();
    }

    private void tick() {
        long position = getPosition();

        // watchedTime grows only when the position moved since the last tick, so a frozen position
        // adds nothing even while the flags say playing.
        if (lastTick != position) {
            watchedTime += 500;
        }
        lastTick = position;

        reportHeartbeatIfDue();

        // The tick reschedules only while still playing. Otherwise the chain stops until
        // updateTimer starts it again.
        if (isPlaying2()) {
            scheduleTick();
        }
    }

    @Override
    public void onStallEnd() {
        // Only a real change of the buffering flag updates the timer; repeated callbacks do
        // nothing.
        if (buffering) {
            buffering = false;
            updateTimer();
        }
    }

    @Override
    public void onStallStart() {
        if (!buffering) {
            buffering = true;
            updateTimer();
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
    public void onPause() {
        // A pause is reported only for a change from playing, and only when playback info is
        // present.
        if (playing) {
            playing = false;
            if (hasPlaybackInfo) {
                reportEvent("pause");
            }
            updateTimer();
        }
    }

    @Override
    public void onPlay() {
        if (!playing) {
            playing = true;
            if (hasPlaybackInfo) {
                // The first play with playback info sends start before play; later plays send only
                // play.
                if (!startReported) {
                    startReported = true;
                    reportEvent("start");
                }
                reportEvent("play");
            }
            updateTimer();
        }
    }

    @Override
    public void onBuffering() {
        resetState();
    }

    @Override
    public void onProgress() {
        // Sets paused, which stops the tick until onReset clears the flag.
        if (!paused) {
            paused = true;
            updateTimer();
        }
    }

    @Override
    public void onReset() {
        if (paused) {
            paused = false;
            updateTimer();
        }
    }

    @Override
    public Completable getState() {
        // Without Yandex rights, the presenter marks itself finished and turns off reporting,
        // returning an already-complete Completable so no load ever runs.
        if (!playerInfo.isYandexRights() || finished) {
            if (!playerInfo.isYandexRights()) {
                finished = true;
                hasPlaybackInfo = false;
            }
            return Completable.complete();
        }

        // defer checks finished again at each subscription.
        return Completable.defer(this::fallbackIfFinished);
    }
}
