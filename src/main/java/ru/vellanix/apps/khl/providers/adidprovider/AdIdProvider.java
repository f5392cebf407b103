package ru.vellanix.apps.khl.providers.adidprovider;

import rx.Single;

public interface AdIdProvider {

	String NO_AD_ID = "";

	/**
	 * Emits NO_AD_ID instead of failing when the id cannot or may not be used.
	 */
	Single<String> getAdId();

	void setAdIdUsageApproved(boolean isApproved);

	/**
	 * Returns null while the user has not yet made a choice.
	 */
	Boolean isAdIdUsageApproved();

}
