/*
 * Pauses the calling thread for five seconds after a failure. Passing null returns at once.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.concurrent.TimeUnit;

abstract class ErrorReporter {

	private static final long BACKOFF_MILLIS = TimeUnit.SECONDS.toMillis(5);

	static void backoff(Throwable error) {
		if (error != null) {
			try {
				Thread.sleep(BACKOFF_MILLIS);
			} catch (InterruptedException ignored) {
				// Restores the interrupt flag so that checks such as LoadTask.isCancelled still
				// see it.
				Thread.currentThread().interrupt();
			}
		}
	}

}
