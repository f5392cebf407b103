package ru.vellanix.apps.khl.messaging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.push.TokenSource;

import logging.ErrorLogger;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.utils.rx.RxWorker;

import messaging.AppComponent;
import messaging.Dependencies;

import ym.j_2;

/**
 * Registers the messaging token in the background; the worker result depends only on whether the
 * registration chain succeeded.
 */
public final class TokenRegistrationWork extends RxWorker {

    public TokenRegistrationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        final Dependencies component = AppComponent.of(context);

        final KhlApi apiClient = component.khlApi();
        final TokenSource tokenProvider = component.tokenSource();

        registrar = new TokenRegistrar(apiClient, tokenProvider);
    }

    @Override
    public j_2 createSingle() {
        // Errors are logged, then mapped to a result; a completed registration yields success.
        return registrar
                .register()
                .v(an.a_2.b())
                .m(ErrorLogger::handle)
                .e(j_2.p(ListenableWorker.Result.c()))
                .u(TokenRegistrationWork::toResult);
    }

    /**
     * Every error, retryable or not, maps to the same result.
     */
    private static ListenableWorker.Result toResult(Throwable error) {
        return ListenableWorker.Result.b();
    }

    private final TokenRegistrar registrar;
}
