/*
 * Supplies the result of PaymentSettingsModule.providePaymentAuth, built from TokensStorage,
 * SharedPreferences and TestParameters taken from three providers. The module method called is
 * providePaymentAuth, whatever the class name suggests.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.SharedPreferences;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

public final class PaymentSettingsFactory implements dagger.internal.Factory {
    public final PaymentSettingsModule module;
    /**
     * Each provider must yield an instance of the type its value is cast to in get, or get fails
     * with a ClassCastException.
     */
    public final javax.inject.Provider tokensStorageProvider;
    public final javax.inject.Provider preferencesProvider;
    public final javax.inject.Provider parametersProvider;

    public PaymentSettingsFactory(PaymentSettingsModule module, javax.inject.Provider tokensStorageProvider, javax.inject.Provider preferencesProvider, javax.inject.Provider parametersProvider) {
        this.module = module;
        this.tokensStorageProvider = tokensStorageProvider;
        this.preferencesProvider = preferencesProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // On each get call the providers are queried in the order tokens storage, preferences,
        // parameters. Nothing is cached, and a null from providePaymentAuth makes
        // checkNotNullFromProvides throw a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePaymentAuth((TokensStorage) tokensStorageProvider.get(),
                (SharedPreferences) preferencesProvider.get(),
                (TestParameters) parametersProvider.get()));
    }

    public static PaymentSettingsFactory create(PaymentSettingsModule module, javax.inject.Provider tokensStorageProvider, javax.inject.Provider preferencesProvider, javax.inject.Provider parametersProvider) {
        return new PaymentSettingsFactory(module, tokensStorageProvider, preferencesProvider, parametersProvider);
    }
}
