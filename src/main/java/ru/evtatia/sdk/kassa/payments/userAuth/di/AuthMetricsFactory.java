package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.kassa.payments.metrics.AuthMetrics;

/**
 * AuthModule.authMetrics() takes no input, so this factory needs no providers.
 */
public final class AuthMetricsFactory implements oc.c_2 {

    public final AuthModule module;

    public AuthMetricsFactory(AuthModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return (AuthMetrics) oc.f_2.d(AuthModule.authMetrics());
    }

    public static AuthMetricsFactory create(AuthModule module) {
        return new AuthMetricsFactory(module);
    }
}
