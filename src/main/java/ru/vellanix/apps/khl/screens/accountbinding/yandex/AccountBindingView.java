/*
 * These are the screen operations the presenter drives: loading, an error line, plain content and
 * launching Yandex authorization.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import mvp.MvpView;

public interface AccountBindingView extends MvpView {


    void showLoading();

    void showError(String errorMessage);


    void openAuthorization();

    void showContent();

}
