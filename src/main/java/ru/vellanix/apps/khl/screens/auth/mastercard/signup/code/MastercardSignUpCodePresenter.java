/*
 * Checks a sign-up code entered for a phone number and finishes registration. onCodeChanged tracks
 * the code and toggles the confirm button. onConfirm runs a login call followed by a phone call,
 * with results on the main thread. Success posts MastercardSignUpSucceeded and closes the flow
 * through the router. Failure shows a mapped message. One CompositeSubscription holds the request;
 * it is cleared on each new confirm, on completion and on stop, so no result reaches a stopped
 * view.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;


import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import navigation.MastercardSignUpSucceeded;

import rx.Completable;
import rx.Subscription;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;


import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

final class MastercardSignUpCodePresenter implements MastercardSignUpCodePresenterContract {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final MastercardSignUpCodeView view;

    private final MastercardClient authApi;

    private final KonnektuHelper codeApi;

    private final MastercardAuthRouter router;

    private final MessageMaker errorMapper;

    private final String phone;

    /**
     * Starts as null, so confirm stays disabled until a non-empty code arrives.
     */
    private String code;

    MastercardSignUpCodePresenter(final MastercardSignUpCodeView view,
                                  final MastercardClient authApi,
                                  final KonnektuHelper codeApi,
                                  final MastercardAuthRouter router,
                                  final MessageMaker errorMapper,
                                  final String phone) {
        this.view = view;
        this.authApi = authApi;
        this.codeApi = codeApi;
        this.router = router;
        this.errorMapper = errorMapper;
        this.phone = phone;
    }

    @Override
    public void onCodeChanged(final String code) {
        // Repeated identical codes are ignored. For example, null to "" disables confirm, "" to
        // "1234" enables it, and "1234" again does nothing.
        if (!AndroidUtils.equalsNullSafe(this.code, code)) {
            this.code = code;
            view.setConfirmEnabled(!TextUtils.isEmpty(this.code));
        }
    }

    @Override
    public void onConfirm() {
        // Clearing first drops any request still running, so only the latest confirm can report
        // back.
        subscriptions.clear();
        // sendPhoneNumber runs only after loginWithPassword completes, and an error from either
        // call goes to onError.
        final Subscription disposable = authApi.loginWithPassword(phone, code)
                .subscribeOn(Schedulers.io())
                .andThen(createConfirmCall(phone))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onSuccess(),
                        error -> onError(error));
        subscriptions.add(disposable);

        // Confirm is disabled while the request runs so it cannot be sent twice.
        view.setConfirmEnabled(false);
        view.showProgress();
    }

    private void onSuccess() {
        subscriptions.clear();
        view.hideProgress();
        view.setConfirmEnabled(false);

        EventBus.post(new MastercardSignUpSucceeded());
        router.closeAll();
    }

    private void onError(final Throwable error) {
        subscriptions.clear();

        view.hideProgress();
        view.showError(errorMapper.makeMessage(error));
        // Re-enables confirm only if a code is still present, so the user can retry.
        view.setConfirmEnabled(!TextUtils.isEmpty(code));
    }

    @Override
    public void start() {
        view.hideProgress();
        // Resets the screen on each start, since stop cancels any pending request and its progress
        // would never end.
        view.setConfirmEnabled(!TextUtils.isEmpty(code));
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }

    private Completable createConfirmCall(final String phone) {
        return codeApi.sendPhoneNumber(phone);
    }
}
