/*
 * Wraps an Observable so that all subscribers share one cached run of the source until that run
 * errors. defer calls Factory.call for each subscription. The factory lazily builds
 * source.cache(), which replays items to later subscribers, and drops it on error so the next
 * subscription starts fresh.
 */
package ru.vellanix.apps.khl.utils.rx;

import rx.Observable;
import rx.functions.Func0;

final class CachedObservable {

    private CachedObservable() {
        throw new AssertionError();
    }

    public static <T> Observable<T> create(Observable<T> delegate) {
        return Observable.defer(new Factory<>(delegate));
    }

    static class Factory<T> implements Func0<Observable<T>> {

        private Observable<T> mCache;

        private final Observable<T> mSource;

        public Factory(Observable<T> sourceObservable) {
            mSource = sourceObservable;
        }

        /**
         * Synchronized together with dropCache, so concurrent subscriptions cannot build two
         * caches or read one while it is being dropped.
         */
        private synchronized Observable<T> getObservable() {
            if (mCache == null) {
                mCache = mSource.cache();
            }
            return mCache;
        }

        private synchronized void dropCache() {
            mCache = null;
        }

        @Override
        public Observable<T> call() {
            // a failed result is not kept, so the next subscription hits the source again
            return getObservable().doOnError(t -> dropCache());
        }
    }
}
