/*
 * Builds an s0_2 value from a MetricsReporter and an UnbindInteractor, the type
 * UnbindInteractorFactory produces. get() resolves both providers, calls
 * UnbindModule.unbindViewModel and fails with a NullPointerException if that returns null.
 */
package ru.evtatia.sdk.kassa.payments.unbind.di;

import androidx.lifecycle.s0_2;

import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;
import ru.evtatia.sdk.kassa.payments.unbind.UnbindInteractor;

public final class UnbindViewModelFactory implements dagger.internal.Factory {
    public final UnbindModule unbindModule;
    /**
     * Despite its name, this provider must yield a MetricsReporter, as the cast in get() requires.
     */
    public final javax.inject.Provider metricsRepositoryProvider;
    public final javax.inject.Provider unbindInteractorProvider;

    public UnbindViewModelFactory(
            UnbindModule unbindModule,
            javax.inject.Provider metricsRepositoryProvider,
            javax.inject.Provider unbindInteractorProvider
    ) {
        this.unbindModule = unbindModule;
        this.metricsRepositoryProvider = metricsRepositoryProvider;
        this.unbindInteractorProvider = unbindInteractorProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached here: each get() resolves both providers again and calls the module
        // anew, so any sharing of instances depends on how the providers themselves are scoped.
        return (s0_2) dagger.internal.Preconditions.checkNotNullFromProvides(
                UnbindModule.unbindViewModel((MetricsReporter) metricsRepositoryProvider.get(),
                        (UnbindInteractor) unbindInteractorProvider.get())
        );
    }

    /**
     * Argument order matters: the metrics provider comes before the interactor provider, and both
     * are typed only as javax.inject.Provider, so a swap compiles but fails at the casts in get().
     */
    public static UnbindViewModelFactory create(
            UnbindModule unbindModule,
            javax.inject.Provider metricsRepositoryProvider,
            javax.inject.Provider unbindInteractorProvider) {
        return new UnbindViewModelFactory(unbindModule, metricsRepositoryProvider, unbindInteractorProvider);
    }
}
