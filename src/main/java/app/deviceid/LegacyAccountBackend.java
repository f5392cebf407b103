/*
 * Account backend for releases before API 26 that queries AccountManager only when GET_ACCOUNTS is
 * granted. Without the permission, hasAccount reports false and getAccountName throws an unchecked
 * SecurityException rather than AccountNotFoundException.
 */
package app.deviceid;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ru.vellanix.apps.khl.utils.AndroidUtils;

final class LegacyAccountBackend extends AccountBackend {

    @Override
    boolean hasAccount(Context context, String accountName) {
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            // Accounts of every type are scanned, so a name matches regardless of its account
            // type.
            Account[] accounts = accountManager.getAccounts();
            for (int i = 0; i < accounts.length; i++) {
                if (AndroidUtils.equalsNullSafe(accounts[i].name, accountName)) return true;
            }
        }
        return false;
    }

    @Override
    @NonNull String getAccountName(Context context, String accountType) throws AccountNotFoundException {
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Account[] accounts = accountManager.getAccountsByType(accountType);
            if (accounts.length > 0) {
                // When several accounts have this type, the first one returned wins.
                return accounts[0].name;
            } else {
                throw new AccountNotFoundException();
            }
        } else {
            throw new SecurityException();
        }
    }
}
