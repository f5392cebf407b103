package ru.vellanix.apps.khl.providers.commondata;

import ru.vellanix.apps.khl.model.CommonData;

import rx.Observable;

public interface CommonDataProvider {
	/**
	 * When forceFetchOverNetwork is true, the cache is bypassed. Either way, later network loads
	 * keep being emitted.
	 */
	Observable<CommonData> commonData(boolean forceFetchOverNetwork);
	/**
	 * Clears only the cache. Current subscribers are not notified.
	 */
	void invalidate();
}
