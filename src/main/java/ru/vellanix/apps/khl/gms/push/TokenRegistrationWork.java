/*
 * WorkManager job, enqueued by NotificationTokenHelper, that runs token registration and maps the
 * outcome to a work result. Completion gives success. An error, in practice only an IOException
 * since others are swallowed upstream, is logged and gives retry, which WorkManager reschedules
 * with linear backoff.
 */
package ru.vellanix.apps.khl.gms.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.RxWorker;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public final class TokenRegistrationWork extends RxWorker {

    private final TokenRegistrationHelper mTokenRegistrationHelper;

    public TokenRegistrationWork(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        // The client is taken from the shared provider factory each time WorkManager builds the
        // worker.
        KhlClient client = KhlProvidersFactory.getInstance(appContext).khlClient();
        mTokenRegistrationHelper = new TokenRegistrationHelper(client);
    }

    @NonNull
    @Override
    public Single<ListenableWorker.Result> createSingle() {
        return mTokenRegistrationHelper.registerToken()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorLogger::onError)
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(ignore -> ListenableWorker.Result.retry());
    }
}
