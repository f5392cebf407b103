/*
 * Dagger factory that calls the static EventSource.okHttpClient with a Context, TestParameters,
 * PaymentParameters and a TokensStorage and returns the result after a non-null check. It differs
 * from the basic variant by also taking payment parameters and token storage. The constructor
 * stores the module and the four providers, and resolution happens only in get, again on each
 * call.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

public final class OkHttpClientProvider implements Factory {
    /**
     * Parameter order is context, test parameters, payment parameters, storage, with test
     * parameters before payment parameters, matching both the constructor and the okHttpClient
     * call.
     */
    public static OkHttpClientProvider create(EventSource module,
                                              Provider contextProvider,
                                              Provider testParametersProvider,
                                              Provider paymentParametersProvider,
                                              Provider secureStorageProvider) {
        return new OkHttpClientProvider(module, contextProvider, testParametersProvider,
                paymentParametersProvider, secureStorageProvider);
    }

    public final EventSource module;
    public final Provider contextProvider;
    public final Provider testParametersProvider;
    public final Provider paymentParametersProvider;
    public final Provider secureStorageProvider;

    public OkHttpClientProvider(EventSource module,
                                Provider contextProvider,
                                Provider testParametersProvider,
                                Provider paymentParametersProvider,
                                Provider secureStorageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.testParametersProvider = testParametersProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.secureStorageProvider = secureStorageProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried left to right in argument order, and a value of the wrong type
        // throws ClassCastException at its cast before okHttpClient runs.
        return Preconditions.checkNotNullFromProvides(
                EventSource.okHttpClient(
                        (Context) contextProvider.get(),
                        (TestParameters) testParametersProvider.get(),
                        (PaymentParameters) paymentParametersProvider.get(),
                        (TokensStorage) secureStorageProvider.get()));
    }
}
