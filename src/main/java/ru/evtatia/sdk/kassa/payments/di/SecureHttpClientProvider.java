package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

/**
 * Supplies the secure HTTP client. It takes the same four dependencies as the OkHttp client
 * provider, but builds through EventSource.secureHttpClient.
 */
public final class SecureHttpClientProvider implements InstanceFactory {
    public final EventSource module;
    public final InstanceProvider contextProvider;
    public final InstanceProvider testParametersProvider;
    public final InstanceProvider paymentParametersProvider;
    public final InstanceProvider secureStorageProvider;

    public SecureHttpClientProvider(final EventSource module,
                                    final InstanceProvider contextProvider,
                                    final InstanceProvider testParametersProvider,
                                    final InstanceProvider paymentParametersProvider,
                                    final InstanceProvider secureStorageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.testParametersProvider = testParametersProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.secureStorageProvider = secureStorageProvider;
    }

    @Override
    public final Object get() {
        // The casts require a Context, TestParameters, PaymentParameters and TokensStorage, in
        // this provider order.
        return ProvisionChecks.checkProvided(
                EventSource.secureHttpClient(
                        (Context) contextProvider.get(),
                        (TestParameters) testParametersProvider.get(),
                        (PaymentParameters) paymentParametersProvider.get(),
                        (TokensStorage) secureStorageProvider.get()));
    }

    public static SecureHttpClientProvider create(EventSource module,
                                                  InstanceProvider contextProvider,
                                                  InstanceProvider testParametersProvider,
                                                  InstanceProvider paymentParametersProvider,
                                                  InstanceProvider secureStorageProvider) {
        return new SecureHttpClientProvider(module,
                contextProvider, testParametersProvider, paymentParametersProvider,
                secureStorageProvider);
    }
}
