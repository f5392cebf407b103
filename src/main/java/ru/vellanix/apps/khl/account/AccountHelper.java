/*
 * Routes the two account lookups to a single AccountProvider chosen once, by platform version,
 * when the class loads. Each static method only passes its arguments through to that shared
 * instance.
 */
package ru.vellanix.apps.khl.account;

import android.content.Context;
import android.os.Build;

final class AccountHelper {

    private static AccountProvider ACCOUNT_PROVIDER;

    static {
        // Android O and later use the provider that skips the up-front permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ACCOUNT_PROVIDER = new AccountProviderOreo();
        } else {
            ACCOUNT_PROVIDER = new AccountProviderBase();
        }
    }

    static boolean enforceAccountByName(Context context, String accountName) {
        return ACCOUNT_PROVIDER.enforceAccountByName(context, accountName);
    }

    static String getAvailableAccountNameByType(Context context, String accountType)
            throws SecurityException, NoAccountsException {
        return ACCOUNT_PROVIDER.getAvailableAccountNameByType(context, accountType);
    }
}
