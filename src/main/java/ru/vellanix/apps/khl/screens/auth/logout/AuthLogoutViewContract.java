/*
 * Lists the display operations the logout presenter drives on its view: progress and content
 * visibility, error dialogs and messages, the customer name with an optional customer selector,
 * the logout outcome, and closing the screen or opening login.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import mvp.MvpView;

public interface AuthLogoutViewContract extends MvpView {

    void dismissDialog();

    void showProgress();

    void hideContent();

    void showErrorDialog(@Nullable String title, @NonNull String message);

    void setUserInfo(@Nullable String customerName, boolean showCustomerSelector);

    void showMessage(@StringRes int messageId);

    void showLogoutSuccess();

    void showLogoutError();

    void finishScreen();

    void showLoginScreen();
}
