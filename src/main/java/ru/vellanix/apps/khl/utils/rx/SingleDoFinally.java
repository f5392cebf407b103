package ru.vellanix.apps.khl.utils.rx;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Single;
import rx.SingleSubscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * Calls the action exactly once when the Single succeeds, fails or is unsubscribed, whichever
 * happens first.
 */
public final class SingleDoFinally<T> implements Single.OnSubscribe<T> {

    final Single<T> source;

    final Action0 action;

    /**
     * Constructs a SingleDoFinally instance with the source Single and the action to
     * call finally.
     * @param source the source Single instance
     * @param action the action to invoke on unsubscription or termination
     */
    public SingleDoFinally(Single<T> source, Action0 action) {
        this.source = source;
        this.action = action;
    }
    @Override
    public void call(SingleSubscriber<? super T> t) {
        // One flag is shared by the subscriber path and the unsubscribe path, so the action runs
        // only once between them.
        final AtomicBoolean fired = new AtomicBoolean(false);
        final SingleDoFinallySubscriber<T> doFinallySubscriber = new SingleDoFinallySubscriber<>(t, action, fired);
        // The wrapper is added to the downstream subscriber, so unsubscribing downstream also
        // unsubscribes upstream.
        t.add(doFinallySubscriber);

        Single<T> src = source.doOnUnsubscribe(new FireAction(action, fired));

        src.subscribe(doFinallySubscriber);
    }

    public static <T> Single.Transformer<T, T> tranform(final Action0 action) {
        return tSingle -> Single.create(new SingleDoFinally<>(tSingle, action));
    }

    /**
     * The instance of this class wraps the SingleSubscriber we got from the actual
     * subscriber and performs the necessary unsubscription and action invocations.
     * @param <T> the value type
     */
    private static final class SingleDoFinallySubscriber<T> extends SingleSubscriber<T> {

        final SingleSubscriber<? super T> actual;

        final Action0 action;

        final AtomicBoolean fired;

        /**
         * Constructor with the actual subscriber, the action to call and the
         * fired indicator.
         * @param actual the actual subscriber
         * @param action the action to invoke on termination or unsubscription
         * @param fired the indicator if the action has been fired
         */
        public SingleDoFinallySubscriber(SingleSubscriber<? super T> actual, Action0 action, AtomicBoolean fired) {
            this.actual = actual;
            this.action = action;
            this.fired = fired;
        }
        @Override
        public void onSuccess(T value) {
            try {
                // The action runs after downstream has received the value, even if onSuccess
                // throws.
                actual.onSuccess(value);
            } finally {
                doAction();
            }
        }

        @Override
        public void onError(Throwable error) {
            try {
                actual.onError(error);
            } finally {
                doAction();
            }
        }

        void doAction() {
            try {
                if (!fired.getAndSet(true)) {
                    action.call();
                }
            } catch (Throwable e) {
                // Errors thrown by the action are sent to the RxJava hooks rather than to the
                // already-terminated subscriber; fatal errors are rethrown.
                Exceptions.throwIfFatal(e);
                RxJavaHooks.onError(e);
            }
        }
    }

    /**
     * Action0 wrapper that invokes the action on unsubscription unless it has
     * been fired already.
     */
    private static class FireAction implements Action0 {
        private final Action0 action;
        private final AtomicBoolean fired;

        public FireAction(Action0 action, AtomicBoolean fired) {
            this.action = action;
            this.fired = fired;
        }

        @Override
        public void call() {
            if (!fired.getAndSet(true)){
                action.call();
            }
        }
    }

}
