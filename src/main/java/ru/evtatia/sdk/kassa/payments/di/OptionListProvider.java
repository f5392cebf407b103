/*
 * Dagger factory whose get returns the static PaymentModule.optionListRepository result, invoked
 * again on every call and passed through checkNotNullFromProvides, which throws
 * NullPointerException if it is null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OptionListProvider implements Factory {

    public static OptionListProvider create(PaymentModule module) {
        return new OptionListProvider(module);
    }

    public final PaymentModule module;

    public OptionListProvider(PaymentModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(PaymentModule.optionListRepository());
    }
}
