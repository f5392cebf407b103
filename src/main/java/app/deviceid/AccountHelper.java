/*
 * Static facade over the account backends: the class initializer picks one implementation, and
 * both public methods forward to it unchanged.
 */
package app.deviceid;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

public abstract class AccountHelper {

    private static final AccountBackend backend ;
    static {
        // Chosen once per process: API 26 and newer get the modern backend, older releases get the
        // permission-checking legacy one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backend = new ModernAccountBackend();
        } else {
            backend = new LegacyAccountBackend();
        }
    }

    public static boolean hasAccount(Context context, String accountName) {
        return backend.hasAccount(context, accountName);
    }

    @NonNull
    public static String getAccountName(Context context, String accountType) throws AccountNotFoundException {
        return backend.getAccountName(context, accountType);
    }
}
