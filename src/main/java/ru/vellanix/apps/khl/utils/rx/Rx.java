package ru.vellanix.apps.khl.utils.rx;

import rx.Completable;

/**
 * Completable helpers shared by the screens.
 */
public final class Rx {

    private Rx() {
        throw new AssertionError();
    }

    /**
     * Passes the upstream's result on only after {@code delay} has completed too, e.g. once the
     * app is back in the foreground.
     */
    public static Completable.Transformer completableEmitAfter(Completable delay) {
        // Lazy: neither target nor delay is subscribed until the returned Completable is
        // subscribed.
        return target -> Completable.create(new CompletableOnSubscribeEmitAfter(target, delay));
    }
}
