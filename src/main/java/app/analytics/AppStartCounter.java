/*
 * Persists app-start counts, screen-opening counts and first-start timestamps in the default
 * SharedPreferences. Each value is kept twice, under a plain key and under the same key with a
 * fixed suffix, and every increment updates both copies. One counter per application context is
 * cached through a weak map of weak references. Public methods are synchronized so that the read,
 * add and write steps on one instance do not interleave. onAppStarted stores the first-start times
 * only while they are absent, then bumps both start counters.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import time.clock.Clock;

import app.di.AppComponent;
import app.di.AppComponent2;

public final class AppStartCounter {
    /**
     * Maps the application context to a WeakReference of its counter. Both key and value are
     * weakly held, so an entry can vanish; getInstance then builds a fresh counter, which reads
     * the same stored values.
     */
    private static final WeakHashMap instances = new WeakHashMap();
    private final Clock clock;
    private SharedPreferences preferences;

    private AppStartCounter(Context context, Clock clock) {
        // Using the application context keeps the preferences from holding on to an Activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.clock = clock;
    }

    // Keys with this suffix are counted separately from the plain keys
    private static String withVersionSuffix(String key) {
        return key + "_202505071";
    }

    public static synchronized AppStartCounter getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        AppStartCounter instance = null;
        Reference ref = (Reference) instances.get(appContext);
        if (ref != null) {
            instance = (AppStartCounter) ref.get();
        }

        if (instance == null) {
            AppComponent2 appComponent = AppComponent.getInstance(context);
            instance = new AppStartCounter(appContext, appComponent.getClock());
            instances.put(appContext, new WeakReference(instance));
        }

        return instance;
    }

    private long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    private void countStarts() {
        incrementCounter("starts_count");
        incrementCounter(withVersionSuffix("starts_count"));
    }

    private void incrementCounter(String key) {
        // A missing key reads as 0, so the first increment stores 1. apply() writes to disk
        // asynchronously but updates the in-memory preferences at once, so the next read already
        // sees the new value.
        long current = getLong(key, 0L) + 1L;
        putLong2(key, current);
    }

    private void recordFirstStart() {
        long firstStartTime = getFirstStartTime();
        long currentTime = clock.now();

        // Long.MIN_VALUE means the time was never stored. Both keys take the same clock reading
        // when set in one call. The suffixed key can still be set on a later start than the plain
        // key if the plain key already existed.
        if (firstStartTime == Long.MIN_VALUE) {
            putLong2("first_start_time", currentTime);
        }

        if (getVersionedFirstStartTime() == Long.MIN_VALUE) {
            putLong2(withVersionSuffix("first_start_time"), currentTime);
        }
    }

    private void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public synchronized long getStartsCount() {
        return getLong("starts_count", 0L);
    }

    public synchronized long getVersionedStartsCount() {
        return getLong(withVersionSuffix("starts_count"), 0L);
    }

    public synchronized long getVersionedFirstStartTime() {
        return getLong(withVersionSuffix("first_start_time"), Long.MIN_VALUE);
    }

    public synchronized long getGamerOpenings() {
        return getLong(withVersionSuffix("gamer_openings"), 0L);
    }

    public synchronized long getMatchOpenings() {
        return getLong(withVersionSuffix("match_openings"), 0L);
    }

    public synchronized long getNewsOpenings() {
        return getLong(withVersionSuffix("news_openings"), 0L);
    }

    public synchronized long getTeamOpenings() {
        return getLong(withVersionSuffix("team_openings"), 0L);
    }

    public synchronized long getFirstStartTime() {
        return getLong("first_start_time", Long.MIN_VALUE);
    }

    public synchronized void onAppStarted() {
        recordFirstStart();
        countStarts();
    }

    public synchronized void incrementGamerOpenings() {
        incrementCounter("gamer_openings");
        incrementCounter(withVersionSuffix("gamer_openings"));
    }

    public synchronized void incrementMatchOpenings() {
        incrementCounter("match_openings");
        incrementCounter(withVersionSuffix("match_openings"));
    }

    public synchronized void incrementNewsOpenings() {
        incrementCounter("news_openings");
        incrementCounter(withVersionSuffix("news_openings"));
    }

    public synchronized void incrementTeamOpenings() {
        incrementCounter("team_openings");
        incrementCounter(withVersionSuffix("team_openings"));
    }
}
