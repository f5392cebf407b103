package app.castsession;

import rx.Flowable;

/**
 * Source of cast connection status for the rest of the app.
 */
public interface SessionStatusSource {
	Flowable stateChanges();

	Flowable currentStatusStream();

	boolean isConnected();
}
