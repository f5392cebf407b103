package ru.evtatia.sdk.kassa.payments.di;

import android.content.SharedPreferences;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

/**
 * Despite its name, this factory builds the payment auth object from tokens storage, preferences
 * and test parameters.
 */
public final class PaymentSettingsFactory implements oc.c_2 {
    public final PaymentSettingsModule module;
    public final pc.a_2 tokensStorageProvider;
    public final pc.a_2 preferencesProvider;
    public final pc.a_2 parametersProvider;

    public PaymentSettingsFactory(PaymentSettingsModule module, pc.a_2 tokensStorageProvider, pc.a_2 preferencesProvider, pc.a_2 parametersProvider) {
        this.module = module;
        this.tokensStorageProvider = tokensStorageProvider;
        this.preferencesProvider = preferencesProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // The preferences provider must yield a SharedPreferences, such as the one
        // PreferencesFactory builds, or the cast fails.
        return oc.f_2.d(module.providePaymentAuth((TokensStorage) tokensStorageProvider.get(),
                (SharedPreferences) preferencesProvider.get(),
                (TestParameters) parametersProvider.get()));
    }

    public static PaymentSettingsFactory create(PaymentSettingsModule module, pc.a_2 tokensStorageProvider, pc.a_2 preferencesProvider, pc.a_2 parametersProvider) {
        return new PaymentSettingsFactory(module, tokensStorageProvider, preferencesProvider, parametersProvider);
    }
}
