/*
 * Callbacks the recovery presenter drives: get-code enablement, loading, error message and content
 * display.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import mvp.MvpView;

public interface MastercardLoginRecoverView extends MvpView {
    void setGetCodeEnabled(boolean enabled);
    void showLoading();
    void showError(String message);
    void showContent();
}
