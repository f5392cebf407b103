/*
 * Shared contract for the two API-level-specific account lookups chosen by AccountHelper.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

import android.content.Context;

abstract class AccountProvider {
	abstract boolean enforceAccountByName(Context context, String accountName);
	abstract String getAvailableAccountNameByType(Context context, String accountType)
		throws NoAccountsException, SecurityException;
}
