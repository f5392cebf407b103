/*
 * Wraps an asynchronous OkHttp call in an RxJava Single that emits the response body as a String.
 * Each subscription enqueues a new call. A callback adapter forwards the body or the failure to
 * that subscriber at most once.
 */
package ru.vellanix.apps.khl.network;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.vellanix.apps.khl.utils.Impossibru;

import rx.Single;
import rx.SingleSubscriber;

public final class NetworkUtils {
    private NetworkUtils() {
        throw new Impossibru();
    }

    /**
     * Calls {@link okhttp3.ResponseBody#string()} for a response and
     * delivers it to an observer
     *
     * @param client an instance of {@link okhttp3.OkHttpClient}
     * @param request an instance of {@link okhttp3.Request}
     * @return a {@link rx.Single} with a string response
     */
    public static Single<String> readString(OkHttpClient client, Request request) {
        return Single.create(subscriber -> client.newCall(request).enqueue(new ReadBodyAsStringCallbackAdapter(subscriber)));
    }

    private static class ReadBodyAsStringCallbackAdapter implements Callback {
        private final SingleSubscriber<? super String> mSubscriber;
        /**
         * getAndSet(true) guards both paths, so only the first of success or error reaches the
         * subscriber. Nothing is sent once it has unsubscribed.
         */
        private final AtomicBoolean mFired = new AtomicBoolean(false);

        public ReadBodyAsStringCallbackAdapter(SingleSubscriber<? super String> subscriber) {
            mSubscriber = subscriber;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            onError(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                // string() reads the whole body into memory. The status code is not checked, so an
                // error response body is still delivered as success. A missing body or a read
                // failure goes to onError through the catch.
                String str = response.body().string();
                if (!mFired.getAndSet(true) && !mSubscriber.isUnsubscribed()) {
                    mSubscriber.onSuccess(str);
                }
            } catch (Throwable t) {
                onError(t);
            }
        }

        private void onError(Throwable t) {
            if (!mFired.getAndSet(true) && !mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(t);
            }
        }
    }
}
