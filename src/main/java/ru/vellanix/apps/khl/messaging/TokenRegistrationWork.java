/*
 * Background work that runs token registration and turns the outcome into a WorkManager result.
 * Completion gives success, while any error that reaches it is logged and gives retry. The
 * registrar already absorbs errors that are not IOExceptions, so registrar failures that cause a
 * retry are IOExceptions.
 */
package ru.vellanix.apps.khl.messaging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.push.TokenSource;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.utils.rx.RxWorker;

import app.di.AppComponent;
import app.di.AppComponent2;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public final class TokenRegistrationWork extends RxWorker {

    public TokenRegistrationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // Dependencies come from the app component, and each worker instance builds its own
        // registrar.
        final AppComponent2 component = AppComponent.getInstance(context);

        final KhlApi apiClient = component.getApiClient();
        final TokenSource tokenProvider = component.getTokenSource();

        registrar = new TokenRegistrar(apiClient, tokenProvider);
    }

    @Override
    public Single createSingle() {
        return registrar
                .register()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorLogger::onError)
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(TokenRegistrationWork::toResult);
    }

    /**
     * The error itself is ignored; every failure maps to retry.
     */
    private static ListenableWorker.Result toResult(Throwable error) {
        return ListenableWorker.Result.retry();
    }

    private final TokenRegistrar registrar;
}
