/*
 * Dagger factory that builds the error formatter from an Android Context: get pulls the Context
 * from the stored provider, passes it to the static CoreModule.errorFormatter and rejects a null
 * result.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ErrorFormatterProvider implements Factory {
    public final CoreModule module;

    public final Provider contextProvider;

    /**
     * Takes an Factory rather than a plain Provider, yet stores it in an
     * Provider field.
     */
    public ErrorFormatterProvider(CoreModule module, Factory contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // checkNotNullFromProvides throws NullPointerException when errorFormatter returns null,
        // and a provider value that is not a Context throws ClassCastException at the cast.
        return Preconditions.checkNotNullFromProvides(CoreModule.errorFormatter((Context) contextProvider.get()));
    }

    public static ErrorFormatterProvider create(CoreModule module, Factory contextProvider) {
        return new ErrorFormatterProvider(module, contextProvider);
    }
}
