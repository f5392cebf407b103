/*
 * Produces the result of CoreModule.provideNavigationRouter for a Dagger graph, taking a Context
 * and TestParameters from two stored providers each time get runs.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class NavigationRouterFactory implements dagger.internal.Factory {
    public final CoreModule module;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider parametersProvider;

    public NavigationRouterFactory(CoreModule module, javax.inject.Provider contextProvider, javax.inject.Provider parametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // The context provider is queried before the parameters provider. A provider of the wrong
        // type surfaces here as a ClassCastException, and a null result as a NullPointerException
        // from checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideNavigationRouter((Context) contextProvider.get(), (TestParameters) parametersProvider.get()));
    }

    public static NavigationRouterFactory create(CoreModule module, javax.inject.Provider contextProvider, javax.inject.Provider parametersProvider) {
        return new NavigationRouterFactory(module, contextProvider, parametersProvider);
    }
}
