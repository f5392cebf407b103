package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.utils.AndroidUtils;

import errors.PhoneValidator;
import router.MastercardRouter;

/**
 * UI screen presenter
 */
final class MastercardLoginRecoverPresenter implements MastercardLoginRecoverActions {

    private final MastercardClient authRepository;
    private final MastercardLoginRecoverView view;
    private final MastercardRouter navigator;
    private final PhoneValidator phoneValidator;
    /**
     * Holds at most one running code request; each handler clears it first.
     */
    private final pn.b_2 disposables = new pn.b_2();
    private String phone;

    MastercardLoginRecoverPresenter(@NonNull MastercardLoginRecoverView view, @NonNull MastercardClient authRepository,
                                    @NonNull MastercardRouter navigator, @NonNull PhoneValidator phoneValidator) {
        this.view = view;
        this.authRepository = authRepository;
        this.navigator = navigator;
        this.phoneValidator = phoneValidator;
    }

    /**
     * Disabling get-code before navigating stops a second request for the same number.
     */
    private void onCodeSent() {
        disposables.b();
        view.showContent();
        view.setGetCodeEnabled(false);
        navigator.openRecoverCode(phone);
    }

    private void onCodeError(@NonNull Throwable error) {
        disposables.b();
        view.showContent();
        view.showError(phoneValidator.getErrorMessage(error));
        // After a failure the button comes back only if a number has been entered.
        view.setGetCodeEnabled(!TextUtils.isEmpty(phone));
    }

    @Override
    public void requestCode() {
        // Any earlier request is cancelled, so only the latest response reaches the view.
        disposables.b();
        ym.n_2 disable = authRepository.requestRecoverCode(phone)
                .F(mn.a_2.d())
                .v(an.a_2.b())
                .D(
                        this::onCodeSent,
                        this::onCodeError
                );
        // The subscription is stored before loading is shown; stop cancels it, so no callback
        // arrives after the screen stops.
        disposables.a(disable);
        view.showLoading();
        view.setGetCodeEnabled(false);
    }

    @Override
    public void setPhone(@Nullable String phone) {
        // Repeated values, including two nulls, do not touch the button state.
        if (!AndroidUtils.equalsNullSafe(phone, this.phone)) {
            this.phone = phone;
            view.setGetCodeEnabled(!TextUtils.isEmpty(phone));
        }
    }

    @Override
    public void start() {
        // Always restores content on start, since a request cancelled by stop would leave the
        // loading state shown.
        view.showContent();
        view.setGetCodeEnabled(!TextUtils.isEmpty(phone));
    }

    @Override
    public void stop() {
        disposables.b();
    }
}
