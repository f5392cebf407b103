/*
 * Supplies AuthMetrics from the no-argument AuthModule.authMetrics(). With no dependencies, get()
 * only calls the module and rejects a null result.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.kassa.payments.metrics.AuthMetrics;

public final class AuthMetricsFactory implements dagger.internal.Factory {

    public final AuthModule module;

    public AuthMetricsFactory(AuthModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return (AuthMetrics) dagger.internal.Preconditions.checkNotNullFromProvides(AuthModule.authMetrics());
    }

    public static AuthMetricsFactory create(AuthModule module) {
        return new AuthMetricsFactory(module);
    }
}
