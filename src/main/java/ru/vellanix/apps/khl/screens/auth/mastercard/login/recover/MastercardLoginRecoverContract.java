/*
 * Defines the contract for the code-request recovery screen. The presenter reacts to phone edits
 * and the get-code tap, and drives the view through progress, content, error and button-enable
 * calls. The deprecated Model reports its state as Notification values through an observable.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

/**
 * Контракт слоя для логики отправки кода.
 */
public interface MastercardLoginRecoverContract {

    interface View extends BaseView<Presenter>, MastercardLoginRecoverView {

        /**
         * The base showLoading is routed to showProgress, so implementers only supply the latter.
         */
        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }

        void showContent();

        void showProgress();

        void showError(String message);

        void setGetCodeEnabled(boolean enabled);

    }

    interface Presenter extends BasePresenter {

        void onPhoneChanged(String phone);

        void onGetCodeClick();

    }

    @Deprecated
    interface Model {

        /**
         * Запускает модель.
         */
        void start();

        /**
         * Отменяет все подписки
         */
        void stop();

        /**
         * нужно ли активировать кнопку запроса кода.
         */
        boolean canRequestCode();

        void setPhone(String phone);

        void requestCode();

        Observable<Notification> notification();

    }
}
