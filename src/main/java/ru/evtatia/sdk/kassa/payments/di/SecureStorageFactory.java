package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter;

/**
 * Builds the key storage from a context and an error reporter, which is passed in so the storage
 * can report failures.
 */
public final class SecureStorageFactory implements oc.c_2 {
    public final SecureModule module;
    public final pc.a_2 contextProvider;
    public final pc.a_2 errorReporterProvider;

    public SecureStorageFactory(SecureModule module, pc.a_2 contextProvider, pc.a_2 errorReporterProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override
    public final Object get() {
        // The context is resolved before the error reporter; both are read again on each get.
        return oc.f_2.d(module.createKeyStorage((Context) contextProvider.get(), (ErrorReporter) errorReporterProvider.get()));
    }

    public static SecureStorageFactory create(SecureModule module, pc.a_2 contextProvider, pc.a_2 errorReporterProvider) {
        return new SecureStorageFactory(module, contextProvider, errorReporterProvider);
    }
}
