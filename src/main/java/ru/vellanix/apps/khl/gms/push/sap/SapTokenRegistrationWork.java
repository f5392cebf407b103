/*
 * Background worker that runs the SAP FCM-token registration when WorkManager starts it, and turns
 * the outcome into a work result. The helper is resolved in the constructor from the Context
 * through SapTokenRegistrationComponent.
 */
package ru.vellanix.apps.khl.gms.push.sap;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import ru.vellanix.apps.khl.helpers.sap.SapHelper;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.RxWorker;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public final class SapTokenRegistrationWork extends RxWorker {

    private final SapHelper mSapHelper;

    public SapTokenRegistrationWork(Context context, WorkerParameters params) {
        super(context, params);
        mSapHelper = SapTokenRegistrationComponent.build(context).getSapHelper();
    }

    @Override
    public Single<ListenableWorker.Result> createSingle() {
        // Success is produced only after the completable finishes. Any error is first passed to
        // ErrorLogger and then mapped to failure, so the Single itself never errors. A failure
        // result is not a retry result.
        return mSapHelper.sendFcmTokenIfNeeded()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorLogger::onError)
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(e -> ListenableWorker.Result.failure());
    }
}
