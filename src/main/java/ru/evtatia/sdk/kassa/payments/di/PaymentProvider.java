/*
 * Dagger factory returning the static CoreModule.payment result, called again on every get;
 * checkNotNullFromProvides throws NullPointerException if that result is null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentProvider implements Factory {
    public static PaymentProvider create(CoreModule module) {
        return new PaymentProvider(module);
    }

    public final CoreModule module;

    public PaymentProvider(CoreModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(CoreModule.payment());
    }
}
