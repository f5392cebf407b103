/*
 * Counts down a fixed duration from start(); asObservable gives a Completable that completes when
 * the remaining time runs out or when reset() is called, whichever comes first, and reset also
 * stops the countdown.
 */
package ru.vellanix.apps.khl.utils;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import rx.Completable;
import com.jakewharton.rxrelay.PublishRelay;

public final class CountdownTimer {

    /**
     * reset() pushes into this relay, and take(1) on it ends a pending timer early, but only for
     * subscriptions active at that moment.
     */
    private PublishRelay relay = PublishRelay.create();

    private final long durationMillis;
    /**
     * -1 means not started; volatile so a start or reset on one thread is seen by timers built on
     * another.
     */
    private volatile long startedAt = -1;

    /**
     * Built per subscription through defer, so the delay is the time left at subscribe time.
     * Example: duration 5000, started at 10000, subscribed at 12000 gives a 3000 ms timer; before
     * start() the delay is 0 and the timer completes at once.
     */
    private Completable buildTimer() {
        return relay.take(1)
                .toCompletable()
                .ambWith(Completable.timer(remainingMillis(), TimeUnit.MILLISECONDS));
    }

    public void reset() {
        startedAt = -1;
        relay.call(this);
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Measured with elapsedRealtime, which wall-clock changes do not move, and clamped to 0 after
     * expiry.
     */
    public long remainingMillis() {
        final long startedAt = this.startedAt;
        if (startedAt != -1) {
            return Math.max(0, startedAt + durationMillis - SystemClock.elapsedRealtime());
        }
        return 0;
    }

    public Completable asObservable() {
        return Completable.defer(this::buildTimer);
    }

    public CountdownTimer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

}
