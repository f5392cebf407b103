/*
 * Keeps persistent usage counters and first-start times in the default SharedPreferences. It
 * records app starts and openings of the news, gamer, team and match screens twice: under a
 * lifetime key and under a key carrying the current version suffix. Public methods are
 * synchronized, so each read-increment-write step completes before another begins. Getters return
 * 0 for missing counters and UNKNOWN_TIME for missing start times.
 */
package ru.vellanix.apps.khl.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;

/**
 * Статистика использования приложения.
 */
public final class Statistics {

    /**
     * Sentinel for start times that were never stored; a stored time equal to Long.MIN_VALUE would
     * look the same as an unset one.
     */
    public static final long UNKNOWN_TIME = Long.MIN_VALUE;

    private static final String FIRST_START_TIME = "first_start_time";
    private static final String STARTS_COUNT = "starts_count";
    private static final String NEWS_OPENINGS = "news_openings";
    private static final String GAMER_OPENINGS = "gamer_openings";
    private static final String TEAM_OPENINGS = "team_openings";
    private static final String MATCH_OPENINGS = "match_openings";

    /**
     * One instance per application context. Key and value are both weak, so an instance no caller
     * holds may be collected and later rebuilt; nothing is lost, because every counter lives in
     * SharedPreferences.
     */
    private static final WeakHashMap<Context, WeakReference<Statistics>> INSTANCES = new WeakHashMap<>();

    public static synchronized Statistics getInstance(@NonNull Context context) {
        // Keying by the application context makes all components of one app share a single
        // instance.
        final Context appContext = context.getApplicationContext();
        final WeakReference<Statistics> ref = INSTANCES.get(appContext);
        Statistics statistics = (ref == null) ? null : ref.get();
        if (statistics == null) {
            ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
            statistics = new Statistics(appContext, providersFactory.timeProvider());
            INSTANCES.put(appContext, new WeakReference<>(statistics));
        }
        return statistics;
    }

    private SharedPreferences mPreferences;
    private final TimeProvider mTimeProvider;

    private Statistics(@NonNull Context appContext, @NonNull TimeProvider timeProvider) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        mTimeProvider = timeProvider;
    }

    /**
     * Вызывать при запуске приложения.
     */
    public synchronized void onApplicationStart() {
        // First launch example: both time keys are unset, so both receive the current time, and
        // both start counters go from 0 to 1. Once the version suffix changes, only the versioned
        // keys start over.
        saveStartTimeIfNeeded();
        increaseStartsCount();
    }

    /**
     * Вызывать при открытии новостей.
     */
    public synchronized void onNewsOpen() {
        // Each opening bumps two counters: the lifetime total and the one for the current version
        // suffix.
        initOrIncreaseLongValue(NEWS_OPENINGS);
        initOrIncreaseLongValue(getCurrentVersionFieldName(NEWS_OPENINGS));
    }

    public synchronized void onGamerOpen() {
        initOrIncreaseLongValue(GAMER_OPENINGS);
        initOrIncreaseLongValue(getCurrentVersionFieldName(GAMER_OPENINGS));
    }

    public synchronized void onTeamOpen() {
        initOrIncreaseLongValue(TEAM_OPENINGS);
        initOrIncreaseLongValue(getCurrentVersionFieldName(TEAM_OPENINGS));
    }

    public synchronized void onMatchOpen() {
        initOrIncreaseLongValue(MATCH_OPENINGS);
        initOrIncreaseLongValue(getCurrentVersionFieldName(MATCH_OPENINGS));
    }

    /**
     * Время первого запуска приложения (мс).
     */
    public synchronized long getFirstStartTimeMs() {
        return getLongValue(FIRST_START_TIME, UNKNOWN_TIME);
    }

    public synchronized long getCurrentVersionFirstStartTimeMs() {
        return getLongValue(getCurrentVersionFieldName(FIRST_START_TIME), UNKNOWN_TIME);
    }

    /**
     * Количество запусков приложения.
     */
    public synchronized long getAppStartsCount() {
        return getLongValue(STARTS_COUNT, 0);
    }

    public synchronized long getCurrentVersionAppStartsCount() {
        return getLongValue(getCurrentVersionFieldName(STARTS_COUNT), 0);
    }

    /**
     * Сколько раз были открыты новости.
     */
    public synchronized long getNewsOpeningCount() {
        return getLongValue(NEWS_OPENINGS, 0);
    }

    public synchronized long getCurrentVersionNewsOpeningsCount() {
        return getLongValue(getCurrentVersionFieldName(NEWS_OPENINGS), 0);
    }

    public synchronized long getGamerOpeningCount() {
        return getLongValue(GAMER_OPENINGS, 0);
    }

    public synchronized long getCurrentVersionGamerOpeningsCount() {
        return getLongValue(getCurrentVersionFieldName(GAMER_OPENINGS), 0);
    }

    public synchronized long getTeamOpeningCount() {
        return getLongValue(TEAM_OPENINGS, 0);
    }

    public synchronized long getCurrentVersionTeamOpeningsCount() {
        return getLongValue(getCurrentVersionFieldName(TEAM_OPENINGS), 0);
    }

    public synchronized long getMatchOpeningCount() {
        return getLongValue(MATCH_OPENINGS, 0);
    }

    public synchronized long getCurrentVersionMatchOpeningsCount() {
        return getLongValue(getCurrentVersionFieldName(MATCH_OPENINGS), 0);
    }

    private void saveStartTimeIfNeeded() {
        final long startTimeMs = getFirstStartTimeMs();
        final long currentTimeMs = mTimeProvider.getTimeMs();
        if (startTimeMs == UNKNOWN_TIME) {
            setLongValue(FIRST_START_TIME, currentTimeMs);
        }
        // The versioned key is checked on its own, so an existing lifetime time does not stop the
        // current version's first start from being recorded.
        if (getCurrentVersionFirstStartTimeMs() == UNKNOWN_TIME) {
            setLongValue(getCurrentVersionFieldName(FIRST_START_TIME), currentTimeMs);
        }
    }

    private void increaseStartsCount() {
        initOrIncreaseLongValue(STARTS_COUNT);
        initOrIncreaseLongValue(getCurrentVersionFieldName(STARTS_COUNT));
    }

    /**
     * A missing key counts as 0, so the first call stores 1. apply() updates the in-memory
     * preferences at once, so the next read sees the new value before the disk write finishes.
     */
    private void initOrIncreaseLongValue(@NonNull String fieldName) {
        final long value = getLongValue(fieldName, 0);
        setLongValue(fieldName, value + 1);
    }

    private long getLongValue(@NonNull String fieldName, long defaultValue) {
        return mPreferences.getLong(fieldName, defaultValue);
    }

    private void setLongValue(@NonNull String fieldName, long value) {
        mPreferences.edit().putLong(fieldName, value).apply();
    }

    /**
     * Appends a fixed suffix, for example starts_count becomes starts_count_202408261. Changing it
     * starts a fresh set of per-version keys while the plain keys keep accumulating.
     */
    private static String getCurrentVersionFieldName(@NonNull String fieldName) {
        return fieldName + "_202408261";
    }
}
