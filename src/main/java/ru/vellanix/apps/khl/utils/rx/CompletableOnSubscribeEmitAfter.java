/*
 * Completable source that runs a delay Completable after the target terminates and only then
 * forwards the target's outcome downstream. One InnerSubscriber serves both subscriptions: its
 * boolean state marks that the target has finished, and its stored error carries a target failure
 * across the delay.
 */
package ru.vellanix.apps.khl.utils.rx;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;

final class CompletableOnSubscribeEmitAfter implements Completable.OnSubscribe {

    private final Completable targetCompletable;
    private final Completable delayCompletable;

    public CompletableOnSubscribeEmitAfter(Completable targetCompletable, Completable delayCompletable) {
        this.targetCompletable = targetCompletable;
        this.delayCompletable = delayCompletable;
    }

    @Override
    public void call(CompletableSubscriber actual) {
        final InnerSubscriber innerSubscriber = new InnerSubscriber(actual, delayCompletable);
        // Downstream gets the sequential subscription before anything is subscribed, so cancelling
        // it reaches whichever of target or delay is active.
        actual.onSubscribe(innerSubscriber.subscription);
        targetCompletable.unsafeSubscribe(innerSubscriber);
    }



    /**
     * The inherited AtomicBoolean is false while the target runs and true once the delay phase has
     * begun.
     */
    private static final class InnerSubscriber extends AtomicBoolean implements CompletableSubscriber {

        private final CompletableSubscriber actualSubscriber;
        private final SequentialSubscription subscription = new SequentialSubscription();
        private final Completable delayCompletable;
        private final AtomicReference<Throwable> error = new AtomicReference<>();

        public InnerSubscriber(CompletableSubscriber actual, Completable completable) {
            this.actualSubscriber = actual;
            this.delayCompletable = completable;
        }

        @Override
        public void onCompleted() {
            // The first completion comes from the target and starts the delay; the second comes
            // from the delay and emits the stored target error if there is one, else completes.
            if (!getAndSet(true)) {
                subscribeDelayCompletable();
            } else {
                final Throwable error = this.error.get();
                if (error != null) {
                    actualSubscriber.onError(error);
                } else {
                    actualSubscriber.onCompleted();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // A target error is stored and still waits for the delay; a stored target error wins
            // over a later delay error, and a delay error after a successful target is forwarded.
            if (!getAndSet(true)) {
                this.error.set(e);
                subscribeDelayCompletable();
            } else {
                final Throwable error = this.error.get();
                if (error != null) {
                    actualSubscriber.onError(error);
                } else {
                    actualSubscriber.onError(e);
                }
            }
        }

        @Override
        public void onSubscribe(Subscription d) {
            // Replacing rather than adding lets the delay's subscription take over from the
            // target's.
            this.subscription.replace(d);
        }

        private void subscribeDelayCompletable() {
            delayCompletable.unsafeSubscribe(this);
        }
    }
}
