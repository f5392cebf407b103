/*
 * Account lookups for versions before Android O that check GET_ACCOUNTS for the calling process or
 * this app before querying AccountManager.
 */
package ru.vellanix.apps.khl.account;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import ru.vellanix.apps.khl.utils.Utils;

final class AccountProviderBase extends AccountProvider {

    @Override
    boolean enforceAccountByName(Context context, String accountName) {
        final AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        // Without the permission no accounts are read, so the result is false, the same as when no
        // name matches.
        final int status = PermissionChecker.checkCallingOrSelfPermission(
                context, Manifest.permission.GET_ACCOUNTS);
        if (status == PackageManager.PERMISSION_GRANTED) {
            final Account[] accounts = accountManager.getAccounts();
            for (int i = 0; i < accounts.length; i++) {
                if (Utils.equalsObjects(accounts[i].name, accountName)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    String getAvailableAccountNameByType(Context context, final String accountType)
            throws SecurityException, NoAccountsException {
        final AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        final int status = PermissionChecker.checkCallingOrSelfPermission(
                context, Manifest.permission.GET_ACCOUNTS);
        if (status == PackageManager.PERMISSION_GRANTED) {
            // The first account of the type wins; with several accounts, whichever AccountManager
            // lists first is chosen.
            final Account[] accounts = accountManager.getAccountsByType(accountType);
            if (accounts.length > 0) {
                return accounts[0].name;
            }
            
            // Permission granted but zero accounts gives NoAccountsException, while a missing
            // permission gives SecurityException below, so callers can react to the two cases
            // differently.
            throw new NoAccountsException();
        }
        
        throw new SecurityException();
    }
}
