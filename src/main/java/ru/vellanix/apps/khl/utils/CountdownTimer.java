package ru.vellanix.apps.khl.utils;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class CountdownTimer {

    private ec.c_2 relay = ec.c_2.q1();

    private final long durationMillis;
    private volatile long startedAt = -1;

    /**
     * Waits for the first reset signal or for the remaining time to run out, whichever comes
     * first.
     */
    private ym.a_2 buildTimer() {
        return relay.W0(1)
                .i1()
                .b(ym.a_2.G(remainingMillis(), TimeUnit.MILLISECONDS));
    }

    public void reset() {
        startedAt = -1;
        relay.d(this);
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Returns 0 if the timer was never started or has been reset, and never goes below 0. Uses
     * elapsedRealtime so wall-clock changes have no effect.
     */
    public long remainingMillis() {
        final long startedAt = this.startedAt;
        if (startedAt != -1) {
            return Math.max(0, startedAt + durationMillis - SystemClock.elapsedRealtime());
        }
        return 0;
    }

    public ym.a_2 asObservable() {
        // Deferred so the remaining time is read at subscribe time.
        return ym.a_2.j(this::buildTimer);
    }

    public CountdownTimer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

}
