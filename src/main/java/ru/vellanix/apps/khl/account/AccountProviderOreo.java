/*
 * Account lookups for Android O and later, which call AccountManager directly and let the platform
 * decide access instead of checking GET_ACCOUNTS first.
 */
package ru.vellanix.apps.khl.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import ru.vellanix.apps.khl.utils.Utils;

final class AccountProviderOreo extends AccountProvider {

    @Override
    boolean enforceAccountByName(Context context, String accountName) {
        context = context.getApplicationContext();
        final AccountManager accountManager = AccountManager.get(context);
        // A SecurityException from the lookup is treated like no match, so this method returns
        // false instead of throwing.
        try {
            final Account[] accounts = accountManager.getAccounts();
            for (int i= 0; i < accounts.length; i++) {
                if (Utils.equalsObjects(accounts[i].name, accountName)) {
                    return true;
                }
            }
        } catch (@SuppressWarnings("unused") SecurityException e) {
            // Security exception because of missing permission
        }
        return false;
    }

    @Override
    String getAvailableAccountNameByType(Context context, final String accountType)
            throws NoAccountsException, SecurityException{
        context = context.getApplicationContext();
        final AccountManager accountManager = AccountManager.get(context);
        // Any SecurityException here propagates to the caller;
        // DeviceIdHelperRetainFragment.resolveDeviceId turns it into an account chooser.
        final Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length == 0) {
            throw new NoAccountsException();
        }
        return accounts[0].name;
    }
}
