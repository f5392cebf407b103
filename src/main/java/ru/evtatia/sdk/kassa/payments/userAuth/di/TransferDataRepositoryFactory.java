package ru.evtatia.sdk.kassa.payments.userAuth.di;

import android.content.Context;

import ru.evtatia.sdk.auth.transferData.TransferDataRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.http.HttpClient;

/**
 * Builds a TransferDataRepository from a Context, PaymentParameters and an HttpClient.
 */
public final class TransferDataRepositoryFactory implements oc.c_2 {

    public final AuthModule module;
    public final pc.a_2 contextProvider;
    public final pc.a_2 parametersProvider;
    public final pc.a_2 httpProvider;

    public TransferDataRepositoryFactory(AuthModule module,
                                         pc.a_2 contextProvider,
                                         pc.a_2 parametersProvider,
                                         pc.a_2 httpProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.httpProvider = httpProvider;
    }

    @Override
    public final Object get() {
        // Providers are read in the order context, parameters, client, the same order as the
        // AuthModule.transferDataRepository arguments.
        return (TransferDataRepository) oc.f_2.d(
                AuthModule.transferDataRepository((Context) contextProvider.get(),
                        (PaymentParameters) parametersProvider.get(), (HttpClient) httpProvider.get()));
    }

    /**
     * Nothing but the casts in get() checks that the three untyped providers are passed in this
     * order.
     */
    public static TransferDataRepositoryFactory create(AuthModule module,
                                                       pc.a_2 contextProvider,
                                                       pc.a_2 parametersProvider,
                                                       pc.a_2 httpProvider) {
        return new TransferDataRepositoryFactory(module, contextProvider, parametersProvider, httpProvider);
    }
}
