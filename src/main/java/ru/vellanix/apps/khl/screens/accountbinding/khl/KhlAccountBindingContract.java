/*
 * Defines the view, presenter and model roles of the account binding screen. The view forwards
 * text changes and button clicks to the presenter. The model keeps the email and password and
 * binds an account either by those credentials or by a VK access token. It can also refuse
 * binding, and it publishes results as an AccountBindingStatus stream that can be reset.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;

import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface KhlAccountBindingContract {

    interface Model {

        String getEmail();

        String getPassword();

        void setEmail(String email);

        void setPassword(String password);

        void bindAccountByEmail(String mEmail, String mPassword);

        void bindVkAccount(VKAccessToken token);

        void refuseAccountBinding();

        Observable<AccountBindingStatus> accountBindingStatus();

        void resetAccountBindingStatus();

        Collection<VKScope> vkScopes();
    }

    interface Presenter extends BasePresenter {

        /**
         * Because of this annotation, a lifecycle observer calls destroy on ON_DESTROY once the
         * presenter is registered with a lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

        void onEmailChanged(String email);

        void onPasswordChanged(String password);

        void onBindButtonClick();

        void onVkButtonClick();

        void onVkLoginEvent(VkLoginEvent event);

        void onNoAccountClick();

        void onRecoverPasswordClick();
    }

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showError(boolean show, String error);

        void showVkAuthorization(Collection<VKScope> scopes);

        void showBindingOffer(boolean show);
    }
}
