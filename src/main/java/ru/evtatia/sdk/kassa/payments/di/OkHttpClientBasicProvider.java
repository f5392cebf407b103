/*
 * Dagger factory that hands a Context and TestParameters to the static
 * EventSource.okHttpClientBasic and returns its non-null result. Unlike the other
 * EventSource-backed factories in this package, it needs no PaymentParameters or token storage.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class OkHttpClientBasicProvider implements Factory {
    public static OkHttpClientBasicProvider create(EventSource module,
                                                   Provider contextProvider,
                                                   Provider testParametersProvider) {
        return new OkHttpClientBasicProvider(module, contextProvider, testParametersProvider);
    }

    public final EventSource module;
    public final Provider contextProvider;
    public final Provider testParametersProvider;

    public OkHttpClientBasicProvider(EventSource module,
                                     Provider contextProvider,
                                     Provider testParametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.testParametersProvider = testParametersProvider;
    }

    @Override
    public final Object get() {
        // Both providers are queried on every get call, context first, and a null result from
        // okHttpClientBasic makes checkNotNullFromProvides throw NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                EventSource.okHttpClientBasic(
                        (Context) contextProvider.get(),
                        (TestParameters) testParametersProvider.get()));
    }
}
