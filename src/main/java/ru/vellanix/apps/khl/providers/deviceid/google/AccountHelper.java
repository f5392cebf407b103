/*
 * Static front for account queries: the class initializer picks one AccountProvider once,
 * AccountProviderOreo on API 26 and newer and AccountProviderBase below that, and both static
 * methods delegate to that instance.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

import android.content.Context;
import android.os.Build;

public final class AccountHelper {
	private static AccountProvider ACCOUNT_PROVIDER;
	
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ACCOUNT_PROVIDER = new AccountProviderOreo();
		} else {
			ACCOUNT_PROVIDER = new AccountProviderBase();
		}
	}
	
	public static boolean enforceAccountByName(Context context, String accountName) {
		return ACCOUNT_PROVIDER.enforceAccountByName(context, accountName);
	}
	
	public static String getAvailableAccountNameByType(Context context, String accountType)
		throws NoAccountsException, SecurityException {
		
		return ACCOUNT_PROVIDER.getAvailableAccountNameByType(context, accountType);
	}
}
