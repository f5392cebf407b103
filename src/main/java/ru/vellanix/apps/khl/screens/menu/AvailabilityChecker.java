/*
 * Reports whether Mastercard features are enabled, asking MastercardUtils again on every call.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.content.Context;

import ru.vellanix.apps.khl.utils.MastercardUtils;

final class AvailabilityChecker {

	private final Context context;

	public AvailabilityChecker(Context context) {
		// Only the application context is kept, so an Activity passed in is not retained.
		this.context = context.getApplicationContext();
	}

	public boolean isAvailable() {
		return MastercardUtils.isMastercardEnabled(context);
	}

}
