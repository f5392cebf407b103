/*
 * MVP contract for Yandex account binding. Its default methods map the generic AccountBindingView
 * and AccountBindingSource calls onto the Yandex-specific ones. This lets shared binding code show
 * progress, open login and show the offer, and start binding and observe its status, without
 * knowing it is Yandex.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import com.yandex.authsdk.YandexAuthToken;

import auth.login.YandexLoginResult;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface YandexAccountBindingContract {

    interface View extends BaseView<Presenter>, AccountBindingView {

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void openAuthorization() {
            showYandexLogin();
        }

        @Override
        default void showContent() {
            showBindingOffer();
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast throws ClassCastException unless the object passed in implements this
            // contract's Presenter.
            setPresenter((Presenter) presenter);
        }
        void showProgress();

        void showError(String error);

        void showYandexLogin();

        void showBindingOffer();
    }

    interface Presenter extends BasePresenter {
        void onBindButtonClick();

        void onYandexLoginResultReceived(YandexLoginResult loginResult);

        void onDetailsButtonClick();
    }

    interface Model extends AccountBindingSource {

        @Override
        default void startBinding(YandexAuthToken tokenInfo) {
            bindYandexAccount(tokenInfo);
        }

        @Override
        default Observable observeState() {
            return accountBindingStatus();
        }

        void bindYandexAccount(YandexAuthToken token);

        Observable<AccountBindingStatus> accountBindingStatus();
    }

}
