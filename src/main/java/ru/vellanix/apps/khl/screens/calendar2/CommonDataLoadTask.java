/*
 * Loads the shared CommonData off the main thread with AsyncTask. The background step captures
 * either the provider's result or the thrown error in a Pair. On the main thread, the result is
 * routed to the ResultCallback's onSuccess or onError. The inner Future exposes the same task to
 * blocking callers, unwrapping the Pair and mapping cancel, isCancelled and isDone onto the task's
 * own state.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.vellanix.apps.khl.model.CommonData;

final class CommonDataLoadTask extends AsyncTask<Void, Void, androidx.core.util.Pair> {

    private final CommonDataProvider source;
    private final ResultCallback callback;
    /**
     * Adapter over the task itself: get blocks on AsyncTask.get and rethrows a captured failure as
     * ExecutionException with the stored throwable as its cause.
     */
    private final Future<CommonData> future = new Future<CommonData>() {

        @Override
        public CommonData get() throws InterruptedException, ExecutionException {
            final androidx.core.util.Pair eventPair = CommonDataLoadTask.this.get();
            final Object result = eventPair.first;
            // A null first element means the error branch. A provider that returns null data
            // therefore lands here too, with a null cause.
            if (result == null) {
                throw new ExecutionException((Throwable) eventPair.second);
            }
            return (CommonData) result;
        }

        @Override
        public CommonData get(long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
            final androidx.core.util.Pair eventPair = CommonDataLoadTask.this.get(l, timeUnit);
            final Object result = eventPair.first;
            if (result == null) {
                throw new ExecutionException((Throwable) eventPair.second);
            }
            return (CommonData) result;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return CommonDataLoadTask.this.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return CommonDataLoadTask.this.isCancelled();
        }

        @Override
        public boolean isDone() {
            // Done only once the task status reaches FINISHED.
            return CommonDataLoadTask.this.getStatus() == Status.FINISHED;
        }
    };

    public CommonDataLoadTask(CommonDataProvider source, ResultCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    Future<CommonData> getFuture() {
        return future;
    }

    @Override
    protected androidx.core.util.Pair doInBackground(Void... voids) {
        try {
            // Catching Throwable keeps every failure inside the Pair, so onPostExecute always runs
            // with a non-null Pair.
            return androidx.core.util.Pair.create(source.getCommonData(), null);
        } catch (final Throwable throwable) {
            return androidx.core.util.Pair.create(null, throwable);
        }
    }

    @Override
    protected void onPostExecute(final androidx.core.util.Pair result) {
        super.onPostExecute(result);

        final Object data = result.first;
        // The same null check as the Future decides the path, so a null CommonData goes to onError
        // with a null throwable.
        if (data == null) {
            callback.onError((Throwable) result.second);
        } else {
            callback.onSuccess((CommonData) data);
        }
    }

    interface ResultCallback {

        void onSuccess(final CommonData eventsResult);

        void onError(final Throwable throwable);
    }
}
