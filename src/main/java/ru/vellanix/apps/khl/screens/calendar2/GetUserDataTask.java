/*
 * Fetches common user data on an AsyncTask background thread and reports it through a Callback on
 * the main thread. The background step never throws: it packs either the data or the caught
 * throwable into a Pair. onPostExecute then calls onData or onError depending on whether the data
 * half is null. The same outcome is exposed as a Future whose cancel, status and get calls all
 * delegate to this task, so a caller can block on the result instead of waiting for the callback.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.vellanix.apps.khl.model.CommonData;

final class GetUserDataTask extends AsyncTask<Void, Void, Pair<CommonData, Throwable>> {
    private final Callback mCallback;
    private final UserDataProvider mProvider;
    /**
     * A Future view of the task: get unwraps the Pair and turns a null data half into an
     * ExecutionException that carries the stored throwable.
     */
    private final Future<CommonData> mFuture = new Future<CommonData>() {
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return GetUserDataTask.this.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return GetUserDataTask.this.isCancelled();
        }

        @Override
        public boolean isDone() {
            // Reports done only once the task's status reaches FINISHED.
            return getStatus() == Status.FINISHED;
        }

        @Override
        public CommonData get() throws InterruptedException, ExecutionException {
            Pair<CommonData, Throwable> pair = GetUserDataTask.this.get();
            // A provider that returns null without throwing also ends up here, producing an
            // ExecutionException whose cause is null.
            if (pair.first == null) {
                throw new ExecutionException(pair.second);
            }
            return pair.first;
        }

        @Override
        public CommonData get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            Pair<CommonData, Throwable> pair = GetUserDataTask.this.get(timeout, unit);
            if (pair.first == null) {
                throw new ExecutionException(pair.second);
            }
            return pair.first;
        }
    };

    public GetUserDataTask(UserDataProvider provider, Callback callback) {
        mProvider = provider;
        mCallback = callback;
    }

    @Override
    protected Pair<CommonData, Throwable> doInBackground(Void... params) {
        try {
            // Catching Throwable turns every failure into a result value, so nothing escapes the
            // background thread.
            return Pair.create(mProvider.getCommonData(), null);
        } catch (Throwable err) {
            return Pair.create(null, err);
        }
    }

    @Override
    protected void onPostExecute(Pair<CommonData, Throwable> pair) {
        super.onPostExecute(pair);
        // Null data counts as failure, so onError can receive null when the provider returned null
        // without an error.
        if (pair.first == null) {
            mCallback.onError(pair.second);
        } else {
            mCallback.onData(pair.first);
        }
    }

    Future<CommonData> getFuture() {
        return mFuture;
    }

    interface Callback {
        void onData(CommonData commonData);
        void onError(Throwable throwable);
    }
}
