/*
 * Exposes a static helper that turns a raw map of view model factories into the androidx
 * ViewModelProvider.Factory produced by ViewModelFactories.create, rejecting a null result.
 */
package ru.evtatia.sdk.kassa.payments.di;

import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ViewModelModule implements Factory {
    public static ViewModelProvider.Factory provideViewModelFactory(final ViewModelFactories vmf,
                                                                    final Map factories) {
        return (ViewModelProvider.Factory) Preconditions.checkNotNullFromProvides(ViewModelFactories.create(factories));
    }
}
