/*
 * Retry policy allowing one retry after a short random pause, which treats every IOException as
 * recoverable.
 */
package ru.vellanix.apps.khl.network.interceptors.retry;

import java.io.IOException;
import java.util.Random;

import okhttp3.Request;

/**
 * Lets to retry request only once with small delay
 */
public final class KhlRetryPolicy implements RetryInterceptor.RetryPolicy {

    private static final int RETRY_COUNT = 1;
    private static final int MIN_DELAY_MS = 50;
    private static final int DELAY_VARIANCE_MS = 350;

    private final Random mRandom = new Random();

    @Override
    public long getRetryDelayMs(long retryCount) {
        // nextInt(350) returns 0 to 349, so the pause is 50 to 399 ms whatever retryCount is.
        return MIN_DELAY_MS + mRandom.nextInt(DELAY_VARIANCE_MS);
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
