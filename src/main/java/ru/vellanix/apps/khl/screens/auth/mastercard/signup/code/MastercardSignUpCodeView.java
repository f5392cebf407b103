/*
 * Screen contract for the code step: progress, errors and the confirm button state.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import mvp.MvpView;

public interface MastercardSignUpCodeView extends MvpView<MastercardSignUpCodePresenterContract> {
    void showProgress();

    void showError(String error);

    void hideProgress();

    void setConfirmEnabled(final boolean enabled);
}
