package ru.vellanix.apps.khl.utils;

import android.os.SystemClock;

import com.jakewharton.rxrelay.PublishRelay;

import java.util.concurrent.TimeUnit;

import rx.Completable;

/**
 * Позволяет отслеживать время актуальности сохраненных данных
 */
public final class DataUpdateHelper {

    /**
     * Marks data that was never loaded or has been invalidated.
     */
    private static final long NO_TIME = -1;

    private PublishRelay<Object> mInvalidationSignals;
    private final long mDataLifetimeMs;
    /**
     * Volatile so that timeToUpdateMs reads the latest value from any thread.
     */
    private volatile long mUpdateTime;

    public DataUpdateHelper(long dataLifetimeMs) {
        mInvalidationSignals = PublishRelay.create();
        mUpdateTime = NO_TIME;
        mDataLifetimeMs = dataLifetimeMs;
    }

    /**
     * Вызвать после обновления данных
     */
    public void onUpdate() {
        // elapsedRealtime is not changed by the user setting the wall clock.
        mUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * Считает, что данные недействительны
     */
    public void invalidate() {
        mUpdateTime = NO_TIME;
        mInvalidationSignals.call(DataUpdateHelper.this);
    }

    /**
     * @return время в мс до следующего обновления данных. Если данные недействительны или устарели - вернет "0"
     */
    public long timeToUpdateMs() {
        long updateTime = mUpdateTime;
        if (updateTime != NO_TIME) {
            // Example: updated at 10000 with a 5000 lifetime, at 12000 this gives 3000; after
            // 15000 it gives 0.
            return Math.max(0, updateTime + mDataLifetimeMs - SystemClock.elapsedRealtime());
        }
        return 0;
    }

    /**
     * @return Completable который выдаст событие по достижению таймаута, или при инвалидации
     */
    public Completable waitExpiration() {
        // Deferred so the timer length is read at subscribe time; completes on timeout or on the
        // next invalidate, whichever comes first.
        return Completable.defer(() ->
                mInvalidationSignals
                        .take(1)
                        .toCompletable()
                        .ambWith(Completable.timer(timeToUpdateMs(), TimeUnit.MILLISECONDS)));
    }
}
