/*
 * Common-data source that serves as a ContentSource by delegating load to commonData.
 */
package ru.vellanix.apps.khl.providers.commondata;

import app.content.ContentSource;
import ru.vellanix.apps.khl.model.CommonData;

import rx.Observable;

public interface CommonDataProvider extends ContentSource {
	@Override
	default Observable<CommonData> load(boolean forceNetworkRequest) {
		// forceNetworkRequest passes straight through as forceFetchOverNetwork.
		return commonData(forceNetworkRequest);
	}

	Observable<CommonData> commonData(boolean forceFetchOverNetwork);
	void invalidate();
}
