package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

/**
 * Supplies the standard OkHttp client, which is built with access to TokensStorage.
 */
public final class OkHttpClientProvider implements InstanceFactory {
    /**
     * The parameter order is context, test parameters, payment parameters, storage. The
     * constructor and get() follow the same order.
     */
    public static OkHttpClientProvider create(EventSource module,
                                              InstanceProvider contextProvider,
                                              InstanceProvider testParametersProvider,
                                              InstanceProvider paymentParametersProvider,
                                              InstanceProvider secureStorageProvider) {
        return new OkHttpClientProvider(module, contextProvider, testParametersProvider,
                paymentParametersProvider, secureStorageProvider);
    }

    public final EventSource module;
    public final InstanceProvider contextProvider;
    public final InstanceProvider testParametersProvider;
    public final InstanceProvider paymentParametersProvider;
    public final InstanceProvider secureStorageProvider;

    public OkHttpClientProvider(EventSource module,
                                InstanceProvider contextProvider,
                                InstanceProvider testParametersProvider,
                                InstanceProvider paymentParametersProvider,
                                InstanceProvider secureStorageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.testParametersProvider = testParametersProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.secureStorageProvider = secureStorageProvider;
    }

    @Override
    public final Object get() {
        // The storage provider must yield a TokensStorage. All four dependencies are resolved on
        // every get(), so a new client is requested each time.
        return ProvisionChecks.checkProvided(
                EventSource.okHttpClient(
                        (Context) contextProvider.get(),
                        (TestParameters) testParametersProvider.get(),
                        (PaymentParameters) paymentParametersProvider.get(),
                        (TokensStorage) secureStorageProvider.get()));
    }
}
