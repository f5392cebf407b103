/*
 * Dagger factory that gathers fourteen dependencies and passes them to the static
 * PaymentModule.paymentOptionListViewModel to build the payment option list view model. The
 * constructor and create take the module and the fourteen providers in one fixed order and only
 * store them. On each call, get resolves every provider, casts each value to the type expected at
 * its argument position and rejects a null result. Several field names differ from the type cast
 * in get, so the cast and not the name tells what each provider must supply.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.logout.LogoutSource;
import ru.evtatia.sdk.kassa.payments.metrics.AnalyticsMetrics;
import ru.evtatia.sdk.kassa.payments.metrics.PaymentMetrics;
import ru.evtatia.sdk.kassa.payments.metrics.SdkMetrics;
import ru.evtatia.sdk.kassa.payments.model.OptionMapper;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.EventRepository;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListLoader;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListSource;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.unbind.UnbindCard;

public final class PaymentOptionListViewModelProvider implements Factory {
    public final PaymentModule module;

    public final Provider contextProvider;

    /**
     * Its value is cast to OptionListSource in get and passed second, right after the Context.
     */
    public final Provider optionListSourceProvider;

    public final Provider paymentParametersProvider;

    /**
     * Must yield a String, which get casts and passes as the session id argument.
     */
    public final Provider sessionIdProvider;

    /**
     * This provider and the next two must yield PaymentMetrics, SdkMetrics and AnalyticsMetrics
     * respectively, in that order.
     */
    public final Provider paymentMetricsProvider;

    public final Provider sdkMetricsProvider;

    public final Provider analyticsMetricsProvider;

    /**
     * Filled from the constructor parameter loadOptionListSourceProvider, and get casts its value
     * to LogoutSource.
     */
    public final Provider logoutSourceProvider;

    /**
     * Its value is cast to OptionMapper in get.
     */
    public final Provider modelProvider;

    /**
     * Its value is cast to UnbindCard in get.
     */
    public final Provider unbindCardSourceProvider;

    /**
     * Its value is cast to EventRepository in get and passed in that position.
     */
    public final Provider optionListMapperProvider;

    /**
     * Its value is cast to OptionListLoader in get.
     */
    public final Provider optionListFilterProvider;

    public final Provider testParametersProvider;

    public final Provider configProvider;

    public PaymentOptionListViewModelProvider(PaymentModule module,
                                              Provider contextProvider,
                                              Provider optionListSourceProvider,
                                              Provider paymentParametersProvider,
                                              Provider sessionIdProvider,
                                              Provider paymentMetricsProvider,
                                              Provider sdkMetricsProvider,
                                              Provider analyticsMetricsProvider,
                                              Provider loadOptionListSourceProvider,
                                              Provider modelProvider,
                                              Provider unbindCardSourceProvider,
                                              Provider optionListMapperProvider,
                                              Provider optionListFilterProvider,
                                              Provider testParametersProvider,
                                              Provider configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.optionListSourceProvider = optionListSourceProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.sessionIdProvider = sessionIdProvider;
        this.paymentMetricsProvider = paymentMetricsProvider;
        this.sdkMetricsProvider = sdkMetricsProvider;
        this.analyticsMetricsProvider = analyticsMetricsProvider;
        // The ninth provider argument lands in logoutSourceProvider, so callers must pass the
        // LogoutSource provider in the slot named loadOptionListSourceProvider.
        this.logoutSourceProvider = loadOptionListSourceProvider;
        this.modelProvider = modelProvider;
        this.unbindCardSourceProvider = unbindCardSourceProvider;
        this.optionListMapperProvider = optionListMapperProvider;
        this.optionListFilterProvider = optionListFilterProvider;
        this.testParametersProvider = testParametersProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Arguments are evaluated left to right, so the providers are queried in field order from
        // context to config. A provider yielding the wrong type throws ClassCastException at its
        // cast, and the providers after it are not queried. checkNotNullFromProvides throws
        // NullPointerException if paymentOptionListViewModel returns null.
        return Preconditions.checkNotNullFromProvides(PaymentModule.paymentOptionListViewModel(
                (Context) contextProvider.get(),
                (OptionListSource) optionListSourceProvider.get(),
                (PaymentParameters) paymentParametersProvider.get(),
                (String) sessionIdProvider.get(),
                (PaymentMetrics) paymentMetricsProvider.get(),
                (SdkMetrics) sdkMetricsProvider.get(),
                (AnalyticsMetrics) analyticsMetricsProvider.get(),
                (LogoutSource) logoutSourceProvider.get(),
                (OptionMapper) modelProvider.get(),
                (UnbindCard) unbindCardSourceProvider.get(),
                (EventRepository) optionListMapperProvider.get(),
                (OptionListLoader) optionListFilterProvider.get(),
                (TestParameters) testParametersProvider.get(),
                (ConfigSource) configProvider.get()));
    }

    /**
     * Static factory with exactly the constructor's parameter order. Because all fourteen
     * dependencies are raw Provider, the compiler cannot catch two of them swapped, and that shows
     * up only as a ClassCastException when get runs.
     */
    public static PaymentOptionListViewModelProvider create(PaymentModule module,
                                                            Provider contextProvider,
                                                            Provider optionListSourceProvider,
                                                            Provider paymentParametersProvider,
                                                            Provider sessionIdProvider,
                                                            Provider paymentMetricsProvider,
                                                            Provider sdkMetricsProvider,
                                                            Provider analyticsMetricsProvider,
                                                            Provider loadOptionListSourceProvider,
                                                            Provider modelProvider,
                                                            Provider unbindCardSourceProvider,
                                                            Provider optionListMapperProvider,
                                                            Provider optionListFilterProvider,
                                                            Provider testParametersProvider,
                                                            Provider configProvider) {
        return new PaymentOptionListViewModelProvider(module, contextProvider, optionListSourceProvider,
                paymentParametersProvider, sessionIdProvider, paymentMetricsProvider, sdkMetricsProvider,
                analyticsMetricsProvider, loadOptionListSourceProvider, modelProvider, unbindCardSourceProvider,
                optionListMapperProvider, optionListFilterProvider, testParametersProvider, configProvider);
    }
}
