/*
 * Runs the recovery-code request. It keeps the last phone given by the view and enables the
 * get-code action only for a non-empty phone. requestCode calls the client's resetPassword on the
 * IO scheduler and delivers the outcome on the main thread. Success navigates to code confirmation
 * with the phone, and failure shows a message built from the error. At most one subscription is
 * held, and stop drops it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.utils.AndroidUtils;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

/**
 * UI screen presenter
 */
final class MastercardLoginRecoverPresenter implements MastercardLoginRecoverActions {

    private final MastercardClient authRepository;
    private final MastercardLoginRecoverView view;
    private final MastercardAuthRouter navigator;
    private final MessageMaker phoneValidator;
    private final CompositeSubscription disposables = new CompositeSubscription();
    private String phone;

    MastercardLoginRecoverPresenter(@NonNull MastercardLoginRecoverView view, @NonNull MastercardClient authRepository,
                                    @NonNull MastercardAuthRouter navigator, @NonNull MessageMaker phoneValidator) {
        this.view = view;
        this.authRepository = authRepository;
        this.navigator = navigator;
        this.phoneValidator = phoneValidator;
    }

    /**
     * Success leaves get-code disabled and opens the confirm screen with the stored phone.
     */
    private void onCodeSent() {
        disposables.clear();
        view.showContent();
        view.setGetCodeEnabled(false);
        navigator.openRecoverCodeConfirm(phone);
    }

    private void onCodeError(@NonNull Throwable error) {
        disposables.clear();
        view.showContent();
        view.showError(phoneValidator.makeMessage(error));
        // Re-enables get-code so the user can retry, but only when a phone is present; for
        // example, a null phone leaves it disabled.
        view.setGetCodeEnabled(!TextUtils.isEmpty(phone));
    }

    @Override
    public void requestCode() {
        // Clearing first cancels any earlier request, so repeated calls keep only the newest.
        disposables.clear();
        Subscription disable = authRepository.resetPassword(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCodeSent,
                        this::onCodeError
                );
        disposables.add(disable);
        // The view stays in loading with get-code disabled until a callback or start resets it.
        view.showLoading();
        view.setGetCodeEnabled(false);
    }

    @Override
    public void setPhone(@Nullable String phone) {
        // Unchanged values are ignored, so repeated identical input does not re-toggle the button.
        // For example, null or "" disables the button and "79" enables it.
        if (!AndroidUtils.equalsNullSafe(phone, this.phone)) {
            this.phone = phone;
            view.setGetCodeEnabled(!TextUtils.isEmpty(phone));
        }
    }

    @Override
    public void start() {
        // Resets the view to content, so a screen stopped mid-request, whose subscription stop
        // cleared, is usable again on return.
        view.showContent();
        view.setGetCodeEnabled(!TextUtils.isEmpty(phone));
    }

    @Override
    public void stop() {
        // Unsubscribing drops any in-flight result, so neither callback touches the view after
        // stop.
        disposables.clear();
    }
}
