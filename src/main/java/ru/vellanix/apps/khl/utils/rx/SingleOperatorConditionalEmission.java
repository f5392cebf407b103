/*
 * Holds back the outcome of a Single until a Boolean stream reports that emission is allowed. For
 * each subscriber, the gate subscription records the latest flag, while the source subscriber
 * either delivers at once or stores its value or error, and a later true flag delivers what was
 * stored. A shared fired flag claimed by compareAndSet lets at most one of the two paths reach the
 * subscriber.
 */
package ru.vellanix.apps.khl.utils.rx;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.utils.Impossibru;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;

final class SingleOperatorConditionalEmission {

    /**
     * Holder of static helpers only; construction is rejected by throwing.
     */
    private SingleOperatorConditionalEmission() {
        throw new Impossibru();
    }

    /**
     * Holds back the result of the source until emissionAllowedSrc allows emission.
     */
    @SuppressWarnings("unchecked")
    public static <T> Single<T> emitFromSingleIfAllowd(Single<? extends T> source, Observable<Boolean> emissionAllowedSrc) {
        return Single.create(new Single.OnSubscribe<T>() {
            @Override
            public void call(SingleSubscriber<? super T> subscriber) {
                final AtomicBoolean fired = new AtomicBoolean();
                final AtomicReference<T> storedValue = new AtomicReference<>();
                final AtomicReference<Throwable> storedError = new AtomicReference<>();
                final AtomicBoolean emissionAllowed = new AtomicBoolean(false);

                final CompositeSubscription subscription = new CompositeSubscription();
                // Adding every inner subscription to the subscriber means its unsubscription also
                // cancels the gate and the source; the isUnsubscribed checks stop setup once it is
                // already cancelled.
                subscriber.add(subscription);
                if (subscription.isUnsubscribed()) {
                    return;
                }
                // Subscribed before the source, so a gate that replays its current value sets the
                // flag first.
                subscription.add(emissionAllowedSrc.subscribe(b -> {
                    emissionAllowed.set(b);
                    if (b) {
                        final T value = storedValue.get();
                        final Throwable error = storedError.get();
                        // A null value with no error counts as nothing stored yet.
                        if (value != null || error != null) {
                            if (fired.compareAndSet(false, true)) {
                                if (error != null) {
                                    subscriber.onError(error);
                                } else {
                                    subscriber.onSuccess(value);
                                }
                            }
                        }
                    }
                }));

                if (subscription.isUnsubscribed()) {
                    return;
                }

                final SingleSubscriber<T> singleSubscriber = new SingleSubscriber<T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(T o) {
                        if (emissionAllowed.get()) {
                            if (fired.compareAndSet(false, true)) {
                                subscriber.onSuccess(o);
                            }
                        } else {
                            // Store first, then re-read the flag: if the gate opened in between,
                            // its callback may have seen no value, so this path emits instead, and
                            // the CAS keeps it from emitting twice. Example: 5 arrives while the
                            // flag is false and is stored; later true arrives, the gate callback
                            // sees 5, wins the CAS and calls onSuccess(5).
                            storedValue.set(o);
                            if (emissionAllowed.get() && fired.compareAndSet(false, true)) {
                                subscriber.onSuccess(o);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (emissionAllowed.get()) {
                            if (fired.compareAndSet(false, true)) {
                                subscriber.onError(throwable);
                            } else {
                                // An error that arrives after the outcome was already delivered
                                // goes to the global RxJava hook rather than being dropped.
                                RxJavaHooks.onError(throwable);
                            }
                        } else {
                            storedError.set(throwable);
                            if (emissionAllowed.get() && fired.compareAndSet(false, true)) {
                                subscriber.onError(throwable);
                            }
                        }
                    }
                };
                subscription.add(singleSubscriber);

                if (subscription.isUnsubscribed()) {
                    return;
                }

                source.subscribe(singleSubscriber);
            }
        });
    }

}
