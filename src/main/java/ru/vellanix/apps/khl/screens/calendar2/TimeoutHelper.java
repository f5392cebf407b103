/*
 * Pauses the calling thread for five seconds after a failed request; a null throwable returns at
 * once.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.concurrent.TimeUnit;

final class TimeoutHelper {
    private static final long REQUEST_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    static void timeout(Throwable throwable) {
        if (null != throwable) {
            try {
                Thread.sleep(REQUEST_TIMEOUT_MILLIS);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
