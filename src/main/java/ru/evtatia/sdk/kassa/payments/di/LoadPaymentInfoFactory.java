/*
 * Builds the result of EventFilter.provideLoadPaymentInfo for Dagger. On each get call it asks
 * apiProvider for a PaymentApi and then parametersProvider for TestParameters, calls the module
 * method with both, and rejects a null result through checkNotNullFromProvides.
 */
package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.api.PaymentApi;

public final class LoadPaymentInfoFactory implements dagger.internal.Factory {
    public final EventFilter module;
    public final javax.inject.Provider apiProvider;
    public final javax.inject.Provider parametersProvider;

    public LoadPaymentInfoFactory(EventFilter module, javax.inject.Provider apiProvider, javax.inject.Provider parametersProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // No result is kept, so each get call returns whatever a fresh provideLoadPaymentInfo call
        // produces.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLoadPaymentInfo((PaymentApi) apiProvider.get(), (TestParameters) parametersProvider.get()));
    }

    public static LoadPaymentInfoFactory create(EventFilter module, javax.inject.Provider apiProvider, javax.inject.Provider parametersProvider) {
        return new LoadPaymentInfoFactory(module, apiProvider, parametersProvider);
    }
}
