package time.clock;

import android.os.SystemClock;

/**
 * {@link Clock} implementation that uses {@link SystemClock#elapsedRealtime()} method to get time.
 */
public final class ElapsedRealtimeClock implements Clock {

    private static final Clock INSTANCE = new ElapsedRealtimeClock();

    public static Clock getInstance() {
        return INSTANCE;
    }

    private ElapsedRealtimeClock() {
    }

    @Override
    public long now() {
        // Counts from boot, including deep sleep, and ignores wall-clock changes.
        return SystemClock.elapsedRealtime();
    }
}
