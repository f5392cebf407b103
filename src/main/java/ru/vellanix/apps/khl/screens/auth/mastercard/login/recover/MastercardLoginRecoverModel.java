/*
 * Keeps the phone number, sends the password reset request and reports its state as Notification
 * values through a behavior relay, so a new subscriber first receives the latest state. start
 * emits idle. requestCode emits progress, and on completion or error it emits a result, holding
 * the error or null on success, followed by idle. stop drops any pending request.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.text.TextUtils;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.api.MastercardClient;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Deprecated
final class MastercardLoginRecoverModel implements MastercardLoginRecoverContract.Model {

    private final BehaviorRelay<Notification> mRelay = BehaviorRelay.create();
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    private final MastercardClient mClient;

    private String mPhone;

    MastercardLoginRecoverModel(MastercardClient client) {
        mClient = client;
    }

    @Override
    public void start() {
        dispatchIdle();
    }

    @Override
    public void stop() {
        mSubscription.clear();
    }

    @Override
    public void requestCode() {
        // The composite doubles as a busy flag: while a request is pending, repeated calls do
        // nothing.
        if (!mSubscription.hasSubscriptions()) {
            final Subscription subscription = mClient.resetPassword(mPhone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        // Clearing before dispatching frees the busy flag, so a listener reacting
                        // to the result can request again.
                        mSubscription.clear();
                        dispatchResult(null);
                        dispatchIdle();
                    }, (e) -> {
                        mSubscription.clear();
                        dispatchResult(e);
                        dispatchIdle();
                    });
            mSubscription.add(subscription);
            dispatchProgress();
        }
    }

    @Override
    public Observable<Notification> notification() {
        return mRelay.asObservable();
    }

    @Override
    public boolean canRequestCode() {
        // A null or empty phone disables the request; no other format check is made.
        return !TextUtils.isEmpty(mPhone);
    }

    private void dispatchResult(Throwable ex) {
        mRelay.call(new Notification(Notification.STATE_RESULT, ex));
    }

    private void dispatchIdle() {
        mRelay.call(new Notification(Notification.STATE_IDLE, null));
    }

    private void dispatchProgress() {
        mRelay.call(new Notification(Notification.STATE_PROGRESS, null));
    }

    @Override
    public void setPhone(String phone) {
        mPhone = phone;
    }

}
