/*
 * Contract for the version-specific lookups: checking whether an account name is present, and
 * returning the first account name of a type.
 */
package ru.vellanix.apps.khl.account;

import android.content.Context;

abstract class AccountProvider {

    abstract boolean enforceAccountByName(Context context, String accountName);

    abstract String getAvailableAccountNameByType(Context context, String accountType)
            throws SecurityException, NoAccountsException;
}
