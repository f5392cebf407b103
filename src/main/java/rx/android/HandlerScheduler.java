package rx.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import ym.i_2;
import ym.n_2;

/**
 * Scheduler whose workers all post to one Handler bound to the main looper.
 */
final class HandlerScheduler extends i_2 {

    public static final HandlerScheduler INSTANCE = new HandlerScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public i_2.a_2 a() {
        // Each call gets its own worker, so unsubscribing one worker never removes another
        // worker's messages.
        return new HandlerWorker(handler);
    }

    static class HandlerWorker extends i_2.a_2 {
        private final Handler handler;
        private volatile boolean unsubscribed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public n_2 b(cn.a_2 action) {
            return c(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public n_2 c(cn.a_2 action, long delayTime, TimeUnit unit) {
            if (unsubscribed) {
                return pn.e_2.c();
            }
            // Run inline when no delay is asked and we are already on the handler's thread.
            if (delayTime == 0 && handler.getLooper().isCurrentThread()) {
                action.call();
            } else {
                ScheduledRunnable scheduled = new ScheduledRunnable(action, handler);
                Message message = Message.obtain(handler, scheduled);
                // Tag the message with this worker so all its messages can be removed at once.
                message.obj = this;
                // The delay is truncated to milliseconds, so 500 microseconds becomes 0 and the
                // message is posted without delay.
                handler.sendMessageDelayed(message, unit.toMillis(delayTime));
                // Checked again after posting because i() may run on another thread between the
                // first check and the send. Its removeCallbacksAndMessages could then miss this
                // message.
                if (unsubscribed) {
                    handler.removeCallbacks(scheduled);
                    return pn.e_2.c();
                }
                return scheduled;
            }
            return pn.e_2.c();
        }

        @Override
        public boolean h() {
            return unsubscribed;
        }

        @Override
        public void i() {
            unsubscribed = true;
            // Removes every pending message whose obj is this worker, which matches the tag set in
            // c().
            handler.removeCallbacksAndMessages(this);
        }
    }

    static final class ScheduledRunnable implements Runnable, n_2 {
        private final cn.a_2 action;
        private final Handler handler;
        private volatile boolean unsubscribed;

        ScheduledRunnable(cn.a_2 action, Handler handler) {
            this.action = action;
            this.handler = handler;
        }

        @Override
        public boolean h() {
            return unsubscribed;
        }

        @Override
        public void i() {
            unsubscribed = true;
            // Drops the post only if it has not started yet; an action that is already running is
            // not interrupted.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            try {
                action.call();
            } catch (Throwable e) {
                IllegalStateException ie;
                // A bn.f_2 gets the message asking for onError handling; any other throwable is
                // labelled fatal.
                if (e instanceof bn.f_2) {
                    ie = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    ie = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                ln.f_2.c().b().a(ie);
                Thread thread = Thread.currentThread();
                // The error goes to ln.f_2 first and is then handed to the thread's
                // uncaught-exception handler instead of being rethrown.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
            }
        }
    }
}
