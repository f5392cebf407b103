/*
 * Provides the result of SecureModule.createKeyStorage, built from a Context and an ErrorReporter
 * obtained from two providers whenever get is called.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter;

public final class SecureStorageFactory implements dagger.internal.Factory {
    public final SecureModule module;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider errorReporterProvider;

    public SecureStorageFactory(SecureModule module, javax.inject.Provider contextProvider, javax.inject.Provider errorReporterProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override
    public final Object get() {
        // The context is resolved first and the error reporter second. A provider yielding another
        // type causes a ClassCastException, and a null from createKeyStorage causes a
        // NullPointerException through checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createKeyStorage((Context) contextProvider.get(), (ErrorReporter) errorReporterProvider.get()));
    }

    public static SecureStorageFactory create(SecureModule module, javax.inject.Provider contextProvider, javax.inject.Provider errorReporterProvider) {
        return new SecureStorageFactory(module, contextProvider, errorReporterProvider);
    }
}
