/*
 * Defines the login screen's view, presenter and model. Through default methods, the view maps the
 * generic LoginView callbacks onto its own methods, so an implementation supplies showProgress,
 * showContent, setEnableLoginBtn and setPresenter. The model keeps the phone and SMS code, decides
 * whether login is allowed, and reports progress, authorization and errors as a StateNotification
 * stream.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface MastercardLoginContract {

    interface View extends BaseView<Presenter>, LoginView {

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void hideLoading() {
            showContent();
        }

        @Override
        default void setSignEnabled(boolean enabled) {
            setEnableLoginBtn(enabled);
        }

        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }
        void showProgress();

        void showError(String error);

        void showContent();

        void setEnableLoginBtn(boolean enabled);
    }

    interface Presenter extends BasePresenter {
        void onPhoneChanged(String phone);

        void onCodeChanged(String code);

        void onRegisterClick();

        void onVkClick();

        void onRecoverCodeClick();

        void onLoginClick();

        void onHideErrorClick();

    }

    interface Model {
        Observable<StateNotification> stateNotifications();

        boolean isLoginAllowed(String phone, String code);

        String getPhone();

        String getSmsCode();

        void setPhone(String phone);

        void setSmsCode(String code);

        void login(String phone, String smsCode);

        void clearErrors();
    }
}
