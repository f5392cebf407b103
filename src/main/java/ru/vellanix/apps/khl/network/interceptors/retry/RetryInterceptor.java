/*
 * Re-sends the same request when the rest of the chain throws an IOException. A RetryPolicy
 * decides how many retries are allowed, which errors count as recoverable and how long to pause
 * before each retry. Without an argument, the constructor uses DefaultRetryPolicy.
 */
package ru.vellanix.apps.khl.network.interceptors.retry;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries failed request
 */
public final class RetryInterceptor implements Interceptor {

    private final RetryPolicy mRetryPolicy;

    public RetryInterceptor(RetryPolicy retryPolicy) {
        super();
        mRetryPolicy = retryPolicy;
    }

    public RetryInterceptor() {
        this(new DefaultRetryPolicy());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long retriesCount = 0;
        final long maxRetries = mRetryPolicy.getMaxRetries();
        while (true) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // With maxRetries 3 there are at most four attempts, and the fourth failure is
                // rethrown. A non-recoverable error is rethrown at once.
                if (retriesCount >= maxRetries || !mRetryPolicy.isRecoverableError(e, chain.request())) {
                    throw e;
                }
                retriesCount += 1;
                // The counter is raised before the delay is asked for, so the policy sees 1 for
                // the first retry.
                final long delay = mRetryPolicy.getRetryDelayMs(retriesCount);
                if (delay > 0) {
                    // This blocks the calling thread for the whole delay, and SystemClock.sleep
                    // does not throw InterruptedException.
                    SystemClock.sleep(delay);
                }
            }
        }
    }

    public interface RetryPolicy {

        long getRetryDelayMs(long retryCount);

        long getMaxRetries();

        boolean isRecoverableError(IOException e, Request failedRequested);
    }

}
