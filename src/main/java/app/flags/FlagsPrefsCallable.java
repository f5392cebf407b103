/*
 * Opens the private "google_sdk_flags" preferences file from the stored context, deferred until
 * call() runs rather than done at construction.
 */
package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class FlagsPrefsCallable implements Callable<SharedPreferences> {

    final Context context;

    FlagsPrefsCallable(Context context) {
        this.context = context;
    }

    @Override public SharedPreferences call() {
        return context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
    }
}
