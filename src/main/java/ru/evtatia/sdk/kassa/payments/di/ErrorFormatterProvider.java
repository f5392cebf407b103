package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Supplies the error formatter, which needs an Android Context.
 */
public final class ErrorFormatterProvider implements InstanceFactory {
    public final CoreModule module;

    public final InstanceProvider contextProvider;

    /**
     * Takes an InstanceFactory rather than a plain InstanceProvider, yet stores it in an
     * InstanceProvider field.
     */
    public ErrorFormatterProvider(CoreModule module, InstanceFactory contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context provider must yield a Context.
        return ProvisionChecks.checkProvided(CoreModule.errorFormatter((Context) contextProvider.get()));
    }

    public static ErrorFormatterProvider create(CoreModule module, InstanceFactory contextProvider) {
        return new ErrorFormatterProvider(module, contextProvider);
    }
}
