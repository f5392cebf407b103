package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import com.yandex.authsdk.YandexAuthToken;

import auth.login.YandexLoginResult;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface YandexAccountBindingContract {

    interface View extends BaseView<Presenter> {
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

    interface Model {
        /**
         * Starts binding with the given Yandex token; progress and result arrive through
         * accountBindingStatus.
         */
        void bindYandexAccount(YandexAuthToken token);

        /**
         * Emits the current status first, then every change.
         */
        Observable<AccountBindingStatus> accountBindingStatus();
    }

}
