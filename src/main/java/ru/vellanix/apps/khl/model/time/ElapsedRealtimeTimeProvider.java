/*
 * Stateless singleton clock returning milliseconds since boot, including deep sleep, which does
 * not jump when the wall clock is changed.
 */
package ru.vellanix.apps.khl.model.time;

import android.os.SystemClock;

public final class ElapsedRealtimeTimeProvider implements TimeProvider {

    private static final TimeProvider INSTANCE = new ElapsedRealtimeTimeProvider();

    private ElapsedRealtimeTimeProvider() {

    }

    @Override
    public long getTimeMs() {
        return SystemClock.elapsedRealtime();
    }

    public static TimeProvider getInstance() {
        return INSTANCE;
    }
}
