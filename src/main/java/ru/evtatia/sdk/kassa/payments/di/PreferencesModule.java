package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;
import android.content.SharedPreferences;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Provides the checkout's own preferences file (wallet session, encryption IVs, payment auth state).
 */
public final class PreferencesModule {

    public SharedPreferences provideSharedPreferences(Context context, TestParameters testParameters) {
        // MODE_PRIVATE and a package-style name keep this file apart from the host app's own
        // preference files.
        return context.getSharedPreferences("ru.evtatia.sdk.kassa.payments", Context.MODE_PRIVATE);
    }
}
