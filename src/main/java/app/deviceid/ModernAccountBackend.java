/*
 * Account backend for API 26 and newer that calls AccountManager without a permission check.
 * getAccountName returns the first account of the type or throws AccountNotFoundException.
 */
package app.deviceid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@RequiresApi(26)
final class ModernAccountBackend extends AccountBackend {

    @Override
    boolean hasAccount(Context context, String accountName) {

        Account[] accounts;

        AccountManager accountManager = AccountManager.get(context.getApplicationContext());

        try {
            // A SecurityException from the query is reported as the account being absent.
            accounts = accountManager.getAccounts();
        } catch (SecurityException ex) {
            return false;
        }

        for (int i = 0; i < accounts.length; i++) {
            if (AndroidUtils.equalsNullSafe(accounts[i].name, accountName)) return true;
        }

        return false;
    }

    @Override
    @NonNull String getAccountName(Context context, String accountType) throws AccountNotFoundException {
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        // Any SecurityException from this call reaches the caller, where DeviceIdProvider catches
        // it as a Throwable.
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts.length > 0) {
            return accounts[0].name;
        } else {
            throw new AccountNotFoundException();
        }
    }
}
