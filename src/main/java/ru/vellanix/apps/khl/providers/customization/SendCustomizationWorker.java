/*
 * Runs a queued customization send: it reads the team id from the input data, calls
 * CustomizationSync.sync and reports the outcome to WorkManager.
 */
package ru.vellanix.apps.khl.providers.customization;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import ru.vellanix.apps.khl.utils.rx.RxWorker;

import rx.Single;

public final class SendCustomizationWorker extends RxWorker {

    private final CustomizationSync sync;

    public SendCustomizationWorker(Context context, WorkerParameters params) {
        super(context, params);
        sync = new CustomizationSync(context);
    }

    @Override
    public Single createSingle() {
        // MAX_VALUE marks a missing "team_id", which makes the worker throw.
        final int teamId = getInputData().getInt("team_id", Integer.MAX_VALUE);
        if (teamId == Integer.MAX_VALUE) {
            throw new IllegalStateException();
        }

        return sync
                .sync(teamId)
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(throwable -> failureResult(throwable));
    }

    private static ListenableWorker.Result failureResult(Throwable throwable) {
        return ListenableWorker.Result.failure();
    }

}
