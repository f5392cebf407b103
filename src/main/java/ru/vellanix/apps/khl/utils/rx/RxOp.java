package ru.vellanix.apps.khl.utils.rx;

import rx.Observable;

/**
 * Observable operators shared by the screens.
 */
public final class RxOp {

    private RxOp() {
        throw new AssertionError();
    }

    /**
     * Subscribers share one cached run of the source; a failed run is not kept, so the next
     * subscriber starts the source again.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> cache() {
        // Each applied source gets its own cache; separate compose calls share nothing.
        return source -> (Observable<T>) CachedObservable.create((Observable) source);
    }
}
