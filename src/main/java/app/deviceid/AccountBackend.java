/*
 * Abstract account queries: whether a named account exists, and an account name for a given type.
 */
package app.deviceid;

import android.content.Context;

import androidx.annotation.NonNull;

abstract class AccountBackend {

    abstract boolean hasAccount(Context context, String accountName);

    @NonNull abstract String getAccountName(Context context, String accountType) throws AccountNotFoundException;
}
