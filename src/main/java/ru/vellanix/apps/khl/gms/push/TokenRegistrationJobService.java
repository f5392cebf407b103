/*
 * Runs as a scheduled job that fetches the current Firebase token on an IO thread, sends it to the
 * server through KhlClient, and reports the outcome to the job dispatcher on the main thread. All
 * work lives in one CompositeSubscription. It is cleared on each start, stop and destroy, so a
 * request left over from an earlier run cannot call jobFinished.
 */
package ru.vellanix.apps.khl.gms.push;

import android.support.annotation.NonNull;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.io.IOException;

import ru.vellanix.apps.khl.api.KhlClient;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class TokenRegistrationJobService extends JobService {
	@SuppressWarnings("unused")
	private static final String TAG = "TokenService";

	private final CompositeSubscription mSubscription = new CompositeSubscription();

	private KhlClient mClient;

	@Override
	public void onCreate() {
		super.onCreate();

		mClient = KhlClient.getInstance(this);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
        mSubscription.clear();
        mSubscription.add(
            FirebaseTokenProvider.token()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::createRegisterTokenCompletable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    createCompleteAction(params),
                    createErrorAction(params)
                )
        );
		// True tells the dispatcher the work goes on asynchronously until jobFinished is called
		// from the completion or error action.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		mSubscription.clear();
		// Asks the dispatcher to reschedule a job stopped before it finished.
		return true;
	}

	@Override
	public void onDestroy() {
		mSubscription.clear();
		mClient = null;
		super.onDestroy();
	}

	private Completable createRegisterTokenCompletable(@NonNull final String token) {
        return mClient.notifyToken(token).toCompletable();
	}

	private Action0 createCompleteAction(@NonNull final JobParameters jobParameters) {
		return () -> jobFinished(jobParameters, false);
	}

	private Action1<Throwable> createErrorAction(@NonNull final JobParameters jobParameters) {
		// Only an IOException requests a reschedule; any other error ends the job without a retry.
		return (throwable) -> jobFinished(jobParameters, throwable instanceof IOException);
	}
}
