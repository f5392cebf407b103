/*
 * Supplies ApiClient objects to the checkout graph: get() reads the endpoints, the HTTP client and
 * the failures handler from their providers and passes them to PaymentModule.provideApiClient. The
 * class stores the providers but keeps no instance itself, so each get() goes through
 * provideApiClient again. Any sharing of the inputs depends on whether the providers handed in
 * return one shared instance.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.evtatia.sdk.kassa.payments.api.ApiClient;
import ru.evtatia.sdk.kassa.payments.api.failures.FailuresHandler;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

public final class ApiClientProvider implements Factory<ApiClient> {

    public final Provider<ApiEndpoints> httpProvider;

    /**
     * Declared as Provider<OkHttpClient>, but the constructor and create() take a
     * SecureHttpClientProvider, so the client always comes from that type.
     */
    public final Provider<OkHttpClient> okHttpClientProvider;

    public final Provider<FailuresHandler> failuresProvider;

    public final PaymentModule apiModule;

    public ApiClientProvider(PaymentModule apiModule,
                              Provider<ApiEndpoints> httpProvider,
                              SecureHttpClientProvider okHttpClientProvider,
                              Provider<FailuresHandler> failuresProvider) {
        this.apiModule = apiModule;
        this.httpProvider = httpProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.failuresProvider = failuresProvider;
    }


    public static ApiClientProvider create(PaymentModule apiModule,
                                            Provider<ApiEndpoints> httpProvider,
                                            SecureHttpClientProvider okHttpClientProvider,
                                            Provider<FailuresHandler> failuresProvider) {
        return new ApiClientProvider(apiModule, httpProvider, okHttpClientProvider, failuresProvider);
    }


    @Override
    public final ApiClient get() {
        // The three providers are read at every call, in this order. If provideApiClient returns
        // null, Dagger's checkNotNullFromProvides throws a NullPointerException, so callers never
        // receive a null client.
        return Preconditions.checkNotNullFromProvides(PaymentModule.provideApiClient(httpProvider.get(), okHttpClientProvider.get(), failuresProvider.get()));
    }
}
