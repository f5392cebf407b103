/*
 * OkHttp interceptor that re-sends the same request after an IOException while the policy allows
 * it, sleeping for the policy's backoff between attempts. Otherwise it rethrows the last failure.
 */
package network2;

import android.os.SystemClock;

import java.io.IOException;

import lombok.SneakyThrows;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    private final RetryPolicy policy;

    public RetryInterceptor(RetryPolicy policy) {
        this.policy = policy;
    }

    @SneakyThrows
    @Override
    public Response intercept(Chain chain) {
        long maxRetries = policy.getMaxRetries();
        long retries = 0;
        for (; ; ) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // retries counts the retries already made, so at most maxRetries + 1 attempts
                // happen. With maxRetries 1, the first failure is retried and the second is
                // rethrown.
                if (retries >= maxRetries || !policy.shouldRetry(e, chain.request())) {
                    throw e;
                }

                long wait = policy.getBackoffMillis(++retries);
                if (wait > 0) {
                    // SystemClock.sleep blocks the calling thread for the whole wait and ignores
                    // interrupts.
                    SystemClock.sleep(wait);
                }
            }
        }
    }

    public interface RetryPolicy {
        long getMaxRetries();

        long getBackoffMillis(long retries);

        boolean shouldRetry(IOException e, Request request);
    }
}
