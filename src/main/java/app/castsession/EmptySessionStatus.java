/*
 * Streams complete at once without values, and isConnected is always false.
 */
package app.castsession;

import rx.Observable;

public final class EmptySessionStatus implements SessionStatusSource {

	@Override
	public Observable stateChanges() {
		return Observable.empty();
	}

	@Override
	public Observable currentStatusStream() {
		return Observable.empty();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
