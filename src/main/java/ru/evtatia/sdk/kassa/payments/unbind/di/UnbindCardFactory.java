/*
 * Supplies an UnbindCardRepository: get() pulls TestParameters and an Api from the two providers
 * and passes them to UnbindModule.unbindCard. A null result is rejected by
 * checkNotNullFromProvides, which throws a NullPointerException.
 */
package ru.evtatia.sdk.kassa.payments.unbind.di;

import ru.evtatia.sdk.kassa.payments.api.Api;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardRepository;

public final class UnbindCardFactory implements dagger.internal.Factory {
    public final UnbindModule module;
    public final javax.inject.Provider parametersProvider;
    public final javax.inject.Provider apiProvider;

    public UnbindCardFactory(UnbindModule module, javax.inject.Provider parametersProvider, javax.inject.Provider apiProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public final Object get() {
        // Both providers are resolved again on every get() call, parameters first. A provider that
        // yields the wrong type fails here with a ClassCastException.
        TestParameters parameters = (TestParameters) parametersProvider.get();
        Api api = (Api) apiProvider.get();
        return (UnbindCardRepository) dagger.internal.Preconditions.checkNotNullFromProvides(UnbindModule.unbindCard(api, parameters));
    }

    /**
     * The third argument, though named clientProvider, is stored as apiProvider and must yield an
     * Api.
     */
    public static UnbindCardFactory create(UnbindModule module, javax.inject.Provider parametersProvider, javax.inject.Provider clientProvider) {
        return new UnbindCardFactory(module, parametersProvider, clientProvider);
    }
}
