/*
 * RxJava scheduler for the Android main thread that runs undelayed work synchronously when already
 * on the main looper and otherwise posts it to a main-looper Handler. All workers share one
 * Handler but tag their messages with themselves, so unsubscribing a worker removes only its own
 * pending work. Posted actions are wrapped in ScheduledAction, which reports a crash to the RxJava
 * error handler and to the thread's uncaught exception handler.
 */
package ru.vellanix.apps.khl.utils.rx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action0;
import rx.plugins.RxJavaPlugins;
import rx.subscriptions.Subscriptions;

final class MainImmediateScheduler extends Scheduler {

    public static final MainImmediateScheduler INSTANCE = new MainImmediateScheduler();

    private final Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public Worker createWorker() {
        return new MainImmediateWorker(mHandler);
    }


    static class MainImmediateWorker extends Worker {

        private final Handler mHandler;
        private volatile boolean mIsUnsubscribed;

        MainImmediateWorker(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void unsubscribe() {
            mIsUnsubscribed = true;
            // Removes every message posted with this worker as its token, leaving other workers'
            // messages on the shared Handler.
            mHandler.removeCallbacksAndMessages(this);
        }

        @Override
        public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
            if (mIsUnsubscribed) {
                return Subscriptions.unsubscribed();
            }

            // On this path nothing is posted, so the action has finished before schedule returns
            // and there is nothing left to cancel.
            if (delay == 0 && mHandler.getLooper().isCurrentThread()) {
                action.call();
                return Subscriptions.unsubscribed();
            }

            final ScheduledAction scheduledAction = new ScheduledAction(action, mHandler);

            final Message m = Message.obtain(mHandler, scheduledAction);
            m.obj = this; // Used as token for batch disposal of this worker's runnables.
            // The conversion truncates, e.g. 1500 microseconds become a 1 ms delay.
            mHandler.sendMessageDelayed(m, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (mIsUnsubscribed) {
                // ScheduledAction is the message callback, so removeCallbacks finds this message.
                mHandler.removeCallbacks(scheduledAction);
                return Subscriptions.unsubscribed();
            }

            return scheduledAction;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public boolean isUnsubscribed() {
            return mIsUnsubscribed;
        }
    }


    static final class ScheduledAction implements Runnable, Subscription {

        volatile boolean mIsUnsubscribed;

        private final Handler mHandler;
        private final Action0 mAction;

        ScheduledAction(Action0 action, Handler handler) {
            this.mAction = action;
            this.mHandler = handler;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            try {
                mAction.call();
            } catch (Throwable e) {

                IllegalStateException ie;
                if (e instanceof OnErrorNotImplementedException) {
                    ie = new IllegalStateException(
                            "Exception thrown on Scheduler.Worker thread. Add `onError` handling.",
                            e);
                } else {
                    ie = new IllegalStateException(
                            "Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                // The wrapping IllegalStateException goes to both the RxJava error handler and the
                // thread's uncaught exception handler, so the failure is not swallowed.
                RxJavaPlugins.getInstance().getErrorHandler().handleError(ie);

                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                handler.uncaughtException(thread, ie);
            }
        }

        @Override
        public void unsubscribe() {
            mIsUnsubscribed = true;
            // Removes this action if it is still queued; an action that has already started is not
            // stopped.
            mHandler.removeCallbacks(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return mIsUnsubscribed;
        }
    }
}
