/*
 * Schedules actions on the Android main thread through one shared Handler on the main Looper. Each
 * worker posts its actions as Messages tagged with itself, so unsubscribing a worker removes all
 * its pending ones at once, and each ScheduledRunnable can also be cancelled on its own.
 * Zero-delay work requested from the main thread runs inline instead of being posted.
 */
package rx.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import rx.plugins.RxJavaPlugins;
import rx.functions.Action0;
import rx.exceptions.OnErrorNotImplementedException;

final class HandlerScheduler extends Scheduler {

    public static final HandlerScheduler INSTANCE = new HandlerScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Scheduler.Worker createWorker() {
        // Workers share the handler, but each has its own unsubscribed flag.
        return new HandlerWorker(handler);
    }

    static class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        /**
         * volatile so that an unsubscribe from another thread is seen by schedule.
         */
        private volatile boolean unsubscribed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            if (unsubscribed) {
                // After unsubscribe, nothing is run or posted.
                return Subscriptions.unsubscribed();
            }
            // Run inline when no delay is asked and we are already on the handler's thread.
            if (delayTime == 0 && handler.getLooper().isCurrentThread()) {
                action.call();
            } else {
                ScheduledRunnable scheduled = new ScheduledRunnable(action, handler);
                // Message.obtain with a Runnable sets it as the message callback, so the Handler
                // runs the ScheduledRunnable when the message is dispatched.
                Message message = Message.obtain(handler, scheduled);
                // Tag the message with this worker so all its messages can be removed at once.
                message.obj = this;
                // toMillis truncates, so a delay of 1500 microseconds becomes 1 ms and anything
                // under 1 ms becomes 0.
                handler.sendMessageDelayed(message, unit.toMillis(delayTime));
                // Checks the flag again because unsubscribe may have run between the first check
                // and the send, after removeCallbacksAndMessages had already swept the queue.
                if (unsubscribed) {
                    handler.removeCallbacks(scheduled);
                    return Subscriptions.unsubscribed();
                }
                return scheduled;
            }
            // Inline work has already finished, so there is nothing left to cancel.
            return Subscriptions.unsubscribed();
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            // Removes every pending message whose obj is this worker.
            handler.removeCallbacksAndMessages(this);
        }
    }

    static final class ScheduledRunnable implements Runnable, Subscription {
        private final Action0 action;
        private final Handler handler;
        private volatile boolean unsubscribed;

        ScheduledRunnable(Action0 action, Handler handler) {
            this.action = action;
            this.handler = handler;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            // Removes only this runnable's pending message; other work on the same handler stays
            // queued.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            try {
                action.call();
            } catch (Throwable e) {
                IllegalStateException ie;
                // An OnErrorNotImplementedException gets the message asking for onError handling; any other throwable is
                // labelled fatal.
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                RxJavaPlugins.getInstance().getErrorHandler().handleError(ie);
                Thread thread = Thread.currentThread();
                // The error goes to RxJavaPlugins first and is then handed to the thread's
                // uncaught-exception handler instead of being rethrown.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
            }
        }
    }
}
