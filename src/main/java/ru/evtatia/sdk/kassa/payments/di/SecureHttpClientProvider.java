/*
 * Dagger factory that asks the static EventSource.secureHttpClient for a client built from a
 * Context, TestParameters, PaymentParameters and a TokensStorage. Its fields, constructor, create
 * and get use the same dependency order as OkHttpClientProvider in this package, and only the
 * EventSource method called differs. No dependency is resolved until get, which queries all four
 * providers on each call.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

public final class SecureHttpClientProvider implements Factory {
    public final EventSource module;
    public final Provider contextProvider;
    public final Provider testParametersProvider;
    public final Provider paymentParametersProvider;
    /**
     * Supplies the token storage, which get casts to TokensStorage.
     */
    public final Provider secureStorageProvider;

    public SecureHttpClientProvider(final EventSource module,
                                    final Provider contextProvider,
                                    final Provider testParametersProvider,
                                    final Provider paymentParametersProvider,
                                    final Provider secureStorageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.testParametersProvider = testParametersProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.secureStorageProvider = secureStorageProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried left to right, and the TestParameters cast comes before
        // PaymentParameters, so swapping those two providers at wiring time throws
        // ClassCastException here. A null client makes checkNotNullFromProvides throw
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                EventSource.secureHttpClient(
                        (Context) contextProvider.get(),
                        (TestParameters) testParametersProvider.get(),
                        (PaymentParameters) paymentParametersProvider.get(),
                        (TokensStorage) secureStorageProvider.get()));
    }

    public static SecureHttpClientProvider create(EventSource module,
                                                  Provider contextProvider,
                                                  Provider testParametersProvider,
                                                  Provider paymentParametersProvider,
                                                  Provider secureStorageProvider) {
        return new SecureHttpClientProvider(module,
                contextProvider, testParametersProvider, paymentParametersProvider,
                secureStorageProvider);
    }
}
