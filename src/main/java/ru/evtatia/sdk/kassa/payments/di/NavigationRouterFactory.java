package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Builds the navigation router from a context and test parameters, both pulled fresh from their
 * providers on every get call.
 */
public final class NavigationRouterFactory implements oc.c_2 {
    public final CoreModule module;
    public final pc.a_2 contextProvider;
    public final pc.a_2 parametersProvider;

    public NavigationRouterFactory(CoreModule module, pc.a_2 contextProvider, pc.a_2 parametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // The context is cast before the parameters; a provider yielding the wrong type fails here
        // with a ClassCastException, not at construction.
        return oc.f_2.d(module.provideNavigationRouter((Context) contextProvider.get(), (TestParameters) parametersProvider.get()));
    }

    public static NavigationRouterFactory create(CoreModule module, pc.a_2 contextProvider, pc.a_2 parametersProvider) {
        return new NavigationRouterFactory(module, contextProvider, parametersProvider);
    }
}
