/*
 * Retry policy that allows one retry for every IOException, after a random pause of 50 to 399 ms,
 * since nextInt(350) yields 0 to 349.
 */
package network2;

import java.io.IOException;
import java.util.Random;

import okhttp3.Request;

public final class DefaultRetryPolicy implements RetryInterceptor.RetryPolicy {
    private final Random mRandom = new Random();

    @Override
    public long getMaxRetries() {
        return 1;
    }

    @Override
    public long getBackoffMillis(long retries) {
        return mRandom.nextInt(350) + 50;
    }

    @Override
    public boolean shouldRetry(IOException e, Request request) {
        return true;
    }
}
