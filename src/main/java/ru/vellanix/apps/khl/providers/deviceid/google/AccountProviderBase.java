/*
 * Account lookup used below API 26. Each method checks GET_ACCOUNTS through PermissionChecker
 * before it touches AccountManager. A denied permission makes the name check return false and
 * makes the type lookup throw SecurityException.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.core.content.PermissionChecker;

import ru.vellanix.apps.khl.utils.Utils;

final class AccountProviderBase extends AccountProvider {
	@Override boolean enforceAccountByName(Context context, String accountName) {
		Context applicationContext = context.getApplicationContext();
		AccountManager accountManager = AccountManager.get(applicationContext);
		// A result of 0 is PermissionChecker.PERMISSION_GRANTED; any denial value skips the scan
		// and falls through to false.
		if (PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == 0) {
			Account[] accounts = accountManager.getAccounts();
			for (int i = 0; i < accounts.length; i++) {
				Account next = accounts[i];
				if (Utils.equalsObjects(next.name, accountName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override String getAvailableAccountNameByType(Context context, String accountType)
	throws NoAccountsException, SecurityException {
		
		Context applicationContext = context.getApplicationContext();
		AccountManager accountManager = AccountManager.get(applicationContext);
		int checkResult = PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
		if (checkResult == 0) {
			Account[] accounts = accountManager.getAccountsByType(accountType);
			// Only the first account of the type is returned, in the order AccountManager lists
			// them; an empty result raises NoAccountsException instead.
			if (accounts.length > 0) {
				return accounts[0].name;
			} else {
				throw new NoAccountsException();
			}
		} else {
			throw new SecurityException();
		}
	}
}
