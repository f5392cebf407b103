package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Supplies the basic OkHttp client, which, unlike the other clients, needs no parameters or token
 * storage.
 */
public final class OkHttpClientBasicProvider implements InstanceFactory {
    public static OkHttpClientBasicProvider create(EventSource module,
                                                   InstanceProvider contextProvider,
                                                   InstanceProvider testParametersProvider) {
        return new OkHttpClientBasicProvider(module, contextProvider, testParametersProvider);
    }

    public final EventSource module;
    public final InstanceProvider contextProvider;
    public final InstanceProvider testParametersProvider;

    public OkHttpClientBasicProvider(EventSource module,
                                     InstanceProvider contextProvider,
                                     InstanceProvider testParametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.testParametersProvider = testParametersProvider;
    }

    @Override
    public final Object get() {
        // The context provider must yield a Context and the test parameters provider
        // TestParameters, both read on each get().
        return ProvisionChecks.checkProvided(
                EventSource.okHttpClientBasic(
                        (Context) contextProvider.get(),
                        (TestParameters) testParametersProvider.get()));
    }
}
