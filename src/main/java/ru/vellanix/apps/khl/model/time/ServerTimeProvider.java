package ru.vellanix.apps.khl.model.time;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Wall clock time corrected by a server offset, advanced with the monotonic elapsedRealtime clock
 * so device clock changes do not affect it.
 */
public final class ServerTimeProvider implements TimeProvider {

    private static final ServerTimeProvider INSTANCE = new ServerTimeProvider();

    private final AtomicLong mDeltaTimeMillis = new AtomicLong();
    private final AtomicBoolean mDeltaTimeAssigned = new AtomicBoolean();

    public ServerTimeProvider() {
        // Until server time is set, this gives device wall time, e.g. 1 000 000 ms wall time at 5
        // 000 ms uptime stores a delta of 995 000.
        mDeltaTimeMillis.set(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    @Override
    public long getTimeMs() {
        return SystemClock.elapsedRealtime() + mDeltaTimeMillis.get();
    }

    /**
     * Set server time. Can be set only once, later attempts have no effect.
     *
     * @param serverTime server time
     * @param timeUnit time unit of server time
     *
     * @see #getTimeMs()
     */
    public void setServerTime(long serverTime, TimeUnit timeUnit) {
        // compareAndSet makes the first call win even when called concurrently from several
        // threads.
        if (mDeltaTimeAssigned.compareAndSet(false, true)) {
            mDeltaTimeMillis.set(timeUnit.toMillis(serverTime) - SystemClock.elapsedRealtime());
        }
    }

    public static ServerTimeProvider getInstance() {
        return INSTANCE;
    }
}
