package app.castsession;

import rx.Flowable;

public final class EmptySessionStatus implements SessionStatusSource {

	@Override
	public Flowable stateChanges() {
		return Flowable.empty();
	}

	@Override
	public Flowable currentStatusStream() {
		return Flowable.empty();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
