/*
 * Retry policy with three retries and exponential backoff, which treats every IOException as
 * recoverable.
 */
package ru.vellanix.apps.khl.network.interceptors.retry;

import java.io.IOException;

import okhttp3.Request;

public final class DefaultRetryPolicy implements RetryInterceptor.RetryPolicy {

    private static final int RETRY_COUNT = 3;
    private static final long START_DELAY_MS = 250;

    @Override
    public long getRetryDelayMs(long retryCount) {
        // retryCount starts at 1 in RetryInterceptor, so the waits are 250, 500 and 1000 ms.
        return START_DELAY_MS * ((long) Math.pow(2, retryCount - 1)); // exp backoff
    }

    @Override
    public long getMaxRetries() {
        return RETRY_COUNT;
    }

    @Override
    public boolean isRecoverableError(IOException e, Request failedRequested) {
        return true;
    }

}
