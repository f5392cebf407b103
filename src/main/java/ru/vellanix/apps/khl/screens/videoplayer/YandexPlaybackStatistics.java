/*
 * Tracks playback of one video and reports start, play, pause and heartbeat events to AppMetrica
 * under "video_event". Events are sent only after prepare() has loaded common data, the country is
 * RU and the player parameters grant Yandex rights, and that load also fills the report fields.
 * Player callbacks toggle three flags: playing, ad and buffering. While content plays, a
 * main-thread Handler polls the player position every 500 ms, adds up watched time and sends
 * heartbeats from it. Every event carries the same field set, built from the prepared values and a
 * random session id for this instance.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.BindedAccount;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Сбор статистики по воспроизведению для Яндекс.Метрики
 */
final class YandexPlaybackStatistics extends PlaybackStatistics.Collector {

    /**
     * Значение по-умолчанию. Означает, что значение неизвестно или неприменимо
     */
    private static final String NO_VALUE = "-";

    /**
     * Poll period, and also the amount added to watched time for each poll in which the position
     * moved, so watched time is counted in 500 ms steps.
     */
    private static final long PLAYBACK_POSITION_CHECK_INTERVAL = 500L;
    /**
     * Heartbeat thresholds are measured in accumulated watched time, not wall time: 30 s for the
     * live and record balancer types, and 10 s for any other type, including null.
     */
    private static final long LIVE_RECORD_HEARTBEAT_INTERVAL = 30L * 1000;
    private static final long OTHER_TYPE_HEARTBEAT_INTERVAL = 10L * 1000;

    private static final int MESSAGE_CHECK_PLAYBACK_POSITION = 0;

    private static final String PLATFORM = "android_mob_app";

    private static final String MONETIZATION_MODEL_FREE = "FREE";
    private static final String MONETIZATION_MODEL_SVOD = "SVOD";

    private static final String VIDEO_TYPE_LIVE = "live";
    private static final String VIDEO_TYPE_RECORD = "record";

    private static final String ACTION_TYPE_START = "start";
    private static final String ACTION_TYPE_PLAY = "play";
    private static final String ACTION_TYPE_PAUSE = "pause";
    private static final String ACTION_TYPE_HEARTBEAT = "heartbeat";

    private static final String VIDEO_EVENT = "video_event";

    /**
     * Position checks run on the main thread, which is also where the prepare chain delivers
     * common data.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private final CommonDataProvider mCommonDataProvider;
    private final VideoPlayerParameters mParameters;
    private final Completable mPrepareCompletable;

    /**
     * A new id is made for each instance, and every event from this instance sends it as
     * session_id.
     */
    private String mSessionId = UUID.randomUUID().toString();
    private String mYandexUid;
    private String mKhlUid;
    private String mKhlCompetitionId;
    private String mCompetitionName;
    private String mSportEventId;
    private String mKhlEventId;
    private long mVideoId;
    private String mVideoTitle;
    private String mVideoType;
    private String mVodType;
    private String mMonetizationModel;

    private boolean mIsPlaying;
    private boolean mIsPlayingAd;
    private boolean mIsBuffering;

    /**
     * Player position seen at the previous poll, used to tell whether playback advanced.
     */
    private long mLastPlayerPosition;
    private long mPlaybackTimeMs;
    /**
     * Watched time at the last heartbeat; the next heartbeat is due once watched time exceeds this
     * by the interval.
     */
    private long mLastHeartbeatPlaybackTimeMs = 0L;

    private boolean mPrepared;
    /**
     * Stays false until common data arrives for RU with Yandex rights. It gates the start, play
     * and pause events and the start of polling.
     */
    private boolean mShouldSendEvents;
    /**
     * Sends start only once per instance, just before the first play event: play, pause, play
     * reports start, play, pause, play.
     */
    private boolean mStartEventSent = false;

    public YandexPlaybackStatistics(@NonNull CommonDataProvider commonDataProvider,
                                    @NonNull VideoPlayerParameters parameters) {
        mCommonDataProvider = commonDataProvider;
        mParameters = parameters;
        mPrepareCompletable = buildPrepareCompletable();
    }

    @Override
    public void onPlay() {
        // A repeated onPlay without a pause in between is ignored, so no duplicate play event is
        // sent.
        if (!mIsPlaying) {
            mIsPlaying = true;
            if (mShouldSendEvents) {
                if (!mStartEventSent) {
                    mStartEventSent = true;
                    sendVideoEvent(ACTION_TYPE_START);
                }

                sendVideoEvent(ACTION_TYPE_PLAY);
            }
            onPlaybackStateChanged();
        }
    }

    @Override
    public void onPause() {
        if (mIsPlaying) {
            mIsPlaying = false;
            if (mShouldSendEvents) {
                sendVideoEvent(ACTION_TYPE_PAUSE);
            }
            onPlaybackStateChanged();
        }
    }

    /**
     * Reports pause only if playback was on. Clearing all three flags stops polling, while watched
     * time and the start flag are kept.
     */
    private void onStop() {
        if (mIsPlaying && mShouldSendEvents) {
            sendVideoEvent(ACTION_TYPE_PAUSE);
        }
        mIsPlaying = false;
        mIsPlayingAd = false;
        mIsBuffering = false;
        onPlaybackStateChanged();
    }

    @Override
    public void onStartAd() {
        if (!mIsPlayingAd) {
            mIsPlayingAd = true;
            onPlaybackStateChanged();
        }
    }

    @Override
    public void onStopAd() {
        if (mIsPlayingAd) {
            mIsPlayingAd = false;
            onPlaybackStateChanged();
        }
    }

    @Override
    public void onBufferingStart() {
        if (!mIsBuffering) {
            mIsBuffering = true;
            onPlaybackStateChanged();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (mIsBuffering) {
            mIsBuffering = false;
            onPlaybackStateChanged();
        }
    }

    @Override
    public void onCompletion() {
        onStop();
    }

    @Override
    public void onError(Throwable error) {
        onStop();
    }

    @Override
    public void onPlayerReleased() {
        onStop();
    }

    private void onPlaybackStateChanged() {
        if (isPlayingContent()) {
            // The hasMessages check prevents a second polling chain, for example when buffering
            // ends while a check is already queued.
            if (mShouldSendEvents && !mHandler.hasMessages(MESSAGE_CHECK_PLAYBACK_POSITION)) {
                schedulePlaybackPositionCheck();
            }
        } else {
            // Pausing, an ad or buffering removes the queued check, so watched time stops growing.
            mHandler.removeMessages(MESSAGE_CHECK_PLAYBACK_POSITION);
        }
    }

    private boolean isPlayingContent() {
        return mIsPlaying && !mIsPlayingAd && !mIsBuffering;
    }

    private void schedulePlaybackPositionCheck() {
        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_PLAYBACK_POSITION, PLAYBACK_POSITION_CHECK_INTERVAL);
    }

    private void checkPlaybackPosition() {
        long playbackPositionMs = getPlaybackPositionMs();
        // Time counts only when the position changed since the last poll, so a stalled player adds
        // nothing. For example, samples 1000, 1500, 1500 add 500 ms and then 0.
        if (mLastPlayerPosition != playbackPositionMs) {
            mPlaybackTimeMs += PLAYBACK_POSITION_CHECK_INTERVAL;
        }
        mLastPlayerPosition = playbackPositionMs;

        maybeSendHeartbeat();

        // The chain reschedules itself only while content is still playing, and otherwise ends on
        // its own.
        if (isPlayingContent()) {
            schedulePlaybackPositionCheck();
        }
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_CHECK_PLAYBACK_POSITION: {
                checkPlaybackPosition();
                return true;
            }
            default:
                // Returning false for other message codes leaves them to the Handler's own
                // handling.
                return false;
        }
    }

    private void maybeSendHeartbeat() {
        long heartbeatInterval;
        if (VIDEO_TYPE_LIVE.equals(mVideoType) || VIDEO_TYPE_RECORD.equals(mVideoType)) {
            heartbeatInterval = LIVE_RECORD_HEARTBEAT_INTERVAL;
        } else {
            heartbeatInterval = OTHER_TYPE_HEARTBEAT_INTERVAL;
        }

        // For example, live video after 60 moving polls has 30000 ms watched, and 30000 - 0 >=
        // 30000 sends a heartbeat and moves the baseline to 30000. The next heartbeat comes at
        // 60000.
        if (mPlaybackTimeMs - mLastHeartbeatPlaybackTimeMs >= heartbeatInterval) {
            mLastHeartbeatPlaybackTimeMs = mPlaybackTimeMs;
            sendVideoEvent(ACTION_TYPE_HEARTBEAT);
        }
    }

    private void sendVideoEvent(@NonNull String actionType) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("yandex_uid", mYandexUid);
        map.put("khl_uid", mKhlUid);
        map.put("khl_competition_id", mKhlCompetitionId);
        map.put("competition_name", mCompetitionName);
        map.put("sport_event_id", mSportEventId);
        map.put("khl_event_id", mKhlEventId);
        map.put("video_id", mVideoId);
        map.put("video_title", mVideoTitle);

        // video_type and vod_type are left out when null instead of being sent as "-".
        if (mVideoType != null) {
            map.put("video_type", mVideoType);
        }
        if (mVodType != null) {
            map.put("vod_type", mVodType);
        }

        // Dynamic videos report "-"; otherwise milliseconds are truncated to whole seconds, so
        // 95999 ms gives 95.
        map.put("video_duration", isVideoDynamic() ? NO_VALUE : String.valueOf(TimeUnit.MILLISECONDS.toSeconds(getDurationMs())));
        map.put("action_type", actionType);
        // Also truncated, so 10500 ms of watched time reports 10.
        map.put("watched_time", TimeUnit.MILLISECONDS.toSeconds(mPlaybackTimeMs));
        map.put("monetization_model", mMonetizationModel);
        map.put("session_id", mSessionId);
        map.put("platform", PLATFORM);
        map.put("page_url", NO_VALUE);

        YandexMetrica.reportEvent(VIDEO_EVENT, map);
    }

    /**
     * Метод может вызываться сколько угодно раз, но требуется, чтобы он
     * был вызван хотя бы один раз до начала отправки статистики
     *
     * @see #onPlay()
     */
    @Override
    public Completable prepare() {
        // defer checks mPrepared again at subscribe time, so a Completable taken before
        // preparation finished but subscribed after it completes at once without another request.
        if (mParameters.isYandexRights() && !mPrepared) {
            return Completable.defer(() -> mPrepared ? Completable.complete() : mPrepareCompletable);
        } else {
            // Without Yandex rights nothing is loaded: the instance counts as prepared and sending
            // stays off.
            if (!mParameters.isYandexRights()) {
                mPrepared = true;
                mShouldSendEvents = false;
            }
            return Completable.complete();
        }
    }

    private Completable buildPrepareCompletable() {
        // Only the first emission is used, and it is handled on the main thread. share lets
        // concurrent subscribers wait on one request. On error doOnCompleted is skipped and
        // onErrorComplete turns the error into normal completion, leaving mPrepared false and
        // sending off.
        return mCommonDataProvider.commonData(false)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onDataReceived)
                .doOnCompleted(() -> mPrepared = true)
                .share()
                .toCompletable()
                .onErrorComplete();
    }

    private void onDataReceived(CommonData commonData) {
        // Статистика для Яндекса отправляется только в России
        if ("RU".equals(commonData.getCountry())) {
            // Even in RU, sending follows the rights flag.
            mShouldSendEvents = mParameters.isYandexRights();
            // Report fields are filled only for RU; in other countries they stay null.
            prepareData(commonData, mParameters);
        } else {
            mShouldSendEvents = false;
        }
    }

    private void prepareData(@NonNull CommonData commonData, @NonNull VideoPlayerParameters parameters) {
        mYandexUid = getYandexUid(commonData);
        mKhlUid = getKhlUid(commonData);
        mKhlCompetitionId = getKhlCompetitionId(parameters);
        mCompetitionName = getCompetitionName(parameters);
        mSportEventId = getSportEventId(parameters);
        mKhlEventId = getKhlEventId(parameters);
        mVideoId = getVideoId(parameters);
        mVideoTitle = getVideoTitle(parameters);
        mVideoType = getVideoType(parameters);
        mVodType = getVodType(parameters);
        mMonetizationModel = getMonetizationModel(parameters);
    }

    /**
     * Получает Яндекс ID. Если не удалось, возвращаем значение-заглушку
     */
    @NonNull
    private static String getYandexUid(@NonNull CommonData commonData) {
        String yandexUid = null;
        Customer customer = commonData.getCustomer();
        if (customer != null) {
            // The customer's own login provider is checked first. Otherwise the bound social
            // accounts are searched through Lists.search for one whose provider is yandex. A null
            // outer id also falls back to "-".
            if ("yandex".equals(customer.getProvider())) {
                yandexUid = customer.getOuterId();
            } else if (customer.getSocial() != null) {
                List<BindedAccount> social = customer.getSocial();
                BindedAccount account = Lists.search(social, item -> "yandex".equals(item.getProvider()));
                if (account != null) {
                    yandexUid = account.getOuterId();
                }
            }
        }
        return yandexUid != null ? yandexUid : NO_VALUE;
    }

    /**
     * Возвращает User ID в системе КХЛ
     */
    @NonNull
    private static String getKhlUid(@NonNull CommonData commonData) {
        // The numeric customer id is sent as a string.
        return commonData.getCustomer() != null ? String.valueOf(commonData.getCustomer().getId()) : NO_VALUE;
    }

    /**
     * Возвращает ID соревнования (стадии)
     */
    @NonNull
    private static String getKhlCompetitionId(@NonNull VideoPlayerParameters parameters) {
        // The stage id is sent as a string, or "-" when absent.
        return parameters.getOuterStageId() != null ? String.valueOf(parameters.getOuterStageId()) : NO_VALUE;
    }

    /**
     * Возвращает название соревнования (стадии)
     */
    @NonNull
    private static String getCompetitionName(@NonNull VideoPlayerParameters parameters) {
        return parameters.getStageName() != null ? parameters.getStageName() : NO_VALUE;
    }

    /**
     * Возвращает ID события в Яндексе
     */
    @NonNull
    private static String getSportEventId(@NonNull VideoPlayerParameters parameters) {
        return parameters.getYandexId() != null ? parameters.getYandexId() : NO_VALUE;
    }

    /**
     * Возвращает ID матча
     */
    @NonNull
    private static String getKhlEventId(@NonNull VideoPlayerParameters parameters) {
        return parameters.getMatchId() != null ? parameters.getMatchId() : NO_VALUE;
    }

    /**
     * Возвращает ID видео
     */
    private static long getVideoId(@NonNull VideoPlayerParameters parameters) {
        return parameters.getId();
    }

    /**
     * Возвращает название видео
     */
    @NonNull
    private static String getVideoTitle(@NonNull VideoPlayerParameters parameters) {
        return parameters.getTitle() != null ? parameters.getTitle() : NO_VALUE;
    }

    /**
     * Тип видео из балансера, может быть null
     */
    @Nullable
    private static String getVideoType(@NonNull VideoPlayerParameters parameters) {
        return parameters.getBalancerType();
    }

    /**
     * Название типа события или цитаты, может быть null
     */
    @Nullable
    private static String getVodType(@NonNull VideoPlayerParameters parameters) {
        return parameters.getEventOrQuoteTypeName();
    }

    private static String getMonetizationModel(@NonNull VideoPlayerParameters parameters) {
        // Any video that is not free is reported as SVOD.
        return parameters.isFree() ? MONETIZATION_MODEL_FREE : MONETIZATION_MODEL_SVOD;
    }
}
