/*
 * Operations the binding presenter drives on its screen: list the auth methods, toggle progress,
 * show an error on one of two fields chosen by the phone flag, and close.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import java.util.Collection;

import mvp.MvpView;

public interface AccountBindingView extends MvpView {

    void showAuthMethods(Collection methods);

    void setProgress(boolean show);

    void showFieldError(boolean phone, String error);

    void finishScreen();
}
