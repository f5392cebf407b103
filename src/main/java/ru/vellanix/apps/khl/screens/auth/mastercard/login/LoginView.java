/*
 * Operations the presenter drives on the login screen: the loading overlay, the error message and
 * the sign button state.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import mvp.MvpView;

public interface LoginView extends MvpView {

    void showLoading();

    void showError(String message);

    void hideLoading();

    void setSignEnabled(boolean enabled);
}
