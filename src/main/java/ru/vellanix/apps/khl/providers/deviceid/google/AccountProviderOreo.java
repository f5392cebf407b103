/*
 * Account lookup used on API 26 and newer; it makes no permission check and works only with what
 * AccountManager returns to this app.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import ru.vellanix.apps.khl.utils.Utils;

final class AccountProviderOreo extends AccountProvider {
	@Override boolean enforceAccountByName(Context context, String accountName) {
		Context applicationContext = context.getApplicationContext();
		AccountManager am = AccountManager.get(applicationContext);
		try {
			Account[] accounts = am.getAccounts();
			for (int i = 0; i < accounts.length; i++) {
				Account next = accounts[i];
				if (Utils.equalsObjects(next.name, accountName)) {
					return true;
				}
			}
			return false;
		} catch (SecurityException e) {
			return false;
		}
	}
	
	@Override String getAvailableAccountNameByType(Context context, String accountType)
	throws NoAccountsException, SecurityException {
		
		Context applicationContext = context.getApplicationContext();
		AccountManager accountManager = AccountManager.get(applicationContext);
		// A SecurityException here is not caught and reaches the caller; with no accounts
		// NoAccountsException is thrown, otherwise the first account's name is returned.
		Account[] accounts = accountManager.getAccountsByType(accountType);
		if (accounts.length == 0) {
			throw new NoAccountsException();
		}
		return accounts[0].name;
	}
}
