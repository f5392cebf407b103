package ru.evtatia.sdk.kassa.payments.config;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.api.failures.FailuresRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsSink;

/**
 * ConfigFactory is a factory for ConfigSource.
 * It creates a ConfigSource based on the provided dependencies.
 */
public final class ConfigFactory implements Factory<ConfigSource> {

    /**
     * Held as given and never replaced, so every call to get goes through this same module
     * instance.
     */
    public final ConfigModule module;
    /**
     * Provides the application context.
     */
    public final Provider<Context> contextProvider;
    /**
     * Provides the metrics sink.
     */
    public final Provider<MetricsSink> metricsProvider;
    /**
     * Provides the TestParameters.
     */
    public final Provider<TestParameters> parametersProvider;
    /**
     * Provides the OkHttpClient for network requests.
     */
    public final Provider<OkHttpClient> clientProvider;
    /**
     * Provides the FailuresRepository.
     */
    public final Provider<FailuresRepository> failuresProvider;

    /**
     * Constructs a new ConfigFactory.
     *
     * @param module           The dependency injection module.
     * @param contextProvider  Provides the application context.
     * @param metricsProvider  Provides the metrics sink.
     * @param parametersProvider Provides the test parameters.
     * @param clientProvider   Provides the OkHttpClient for network requests.
     * @param failuresProvider Provides the failures repository.
     */
    public ConfigFactory(ConfigModule module,
                         Provider<Context> contextProvider,
                         Provider<MetricsSink> metricsProvider,
                         Provider<TestParameters> parametersProvider,
                         Provider<OkHttpClient> clientProvider,
                         Provider<FailuresRepository> failuresProvider) {
        // Fields are stored as given with no null check; a null provider only fails later, when
        // get dereferences it.
        this.module = module;
        this.contextProvider = contextProvider;
        this.metricsProvider = metricsProvider;
        this.parametersProvider = parametersProvider;
        this.clientProvider = clientProvider;
        this.failuresProvider = failuresProvider;
    }

    /**
     * Creates a new instance of ConfigFactory.
     *
     * @param module           The dependency injection module.
     * @param contextProvider  Provides the application context.
     * @param metricsProvider  Provides the metrics sink.
     * @param parametersProvider Provides the test parameters.
     * @param clientProvider   Provides the OkHttpClient for network requests.
     * @param failuresProvider Provides the failures repository.
     * @return A new instance of ConfigFactory.
     */
    public static ConfigFactory create(ConfigModule module,
                                       Provider<Context> contextProvider,
                                       Provider<MetricsSink> metricsProvider,
                                       Provider<TestParameters> parametersProvider,
                                       Provider<OkHttpClient> clientProvider,
                                       Provider<FailuresRepository> failuresProvider) {
        // Returns a new factory on every call; nothing is cached or shared between instances built
        // this way.
        return new ConfigFactory(
                module,
                contextProvider,
                metricsProvider,
                parametersProvider,
                clientProvider,
                failuresProvider
        );
    }

    /**
     * Provides an instance of ConfigSource.
     *
     * @return An instance of ConfigSource.
     */
    @Override
    public ConfigSource get() {
        // Each call asks every provider again and builds a fresh ConfigSource; argument order must
        // match provideConfigSource exactly.
        return Preconditions.checkNotNullFromProvides(
                module.provideConfigSource(
                        contextProvider.get(),
                        metricsProvider.get(),
                        parametersProvider.get(),
                        clientProvider.get(),
                        failuresProvider.get()
                )
        );
    }
}
