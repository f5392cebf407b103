package ru.evtatia.sdk.kassa.payments.unbind.di;

import androidx.lifecycle.s0_2;

import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;
import ru.evtatia.sdk.kassa.payments.unbind.UnbindInteractor;

public final class UnbindViewModelFactory implements oc.c_2 {
    public final UnbindModule unbindModule;
    public final pc.a_2 metricsRepositoryProvider;
    public final pc.a_2 unbindInteractorProvider;

    public UnbindViewModelFactory(
            UnbindModule unbindModule,
            pc.a_2 metricsRepositoryProvider,
            pc.a_2 unbindInteractorProvider
    ) {
        this.unbindModule = unbindModule;
        this.metricsRepositoryProvider = metricsRepositoryProvider;
        this.unbindInteractorProvider = unbindInteractorProvider;
    }

    @Override
    public final Object get() {
        // The result is cast to s0_2, so any provider's get() used here must hand back that type,
        // not a narrower view model class.
        return (s0_2) oc.f_2.d(
                UnbindModule.unbindViewModel((MetricsReporter) metricsRepositoryProvider.get(),
                        (UnbindInteractor) unbindInteractorProvider.get())
        );
    }

    /**
     * Argument order matters: the metrics provider comes before the interactor provider, and both
     * are typed only as pc.a_2, so a swap compiles but fails at the casts in get().
     */
    public static UnbindViewModelFactory create(
            UnbindModule unbindModule,
            pc.a_2 metricsRepositoryProvider,
            pc.a_2 unbindInteractorProvider) {
        return new UnbindViewModelFactory(unbindModule, metricsRepositoryProvider, unbindInteractorProvider);
    }
}
