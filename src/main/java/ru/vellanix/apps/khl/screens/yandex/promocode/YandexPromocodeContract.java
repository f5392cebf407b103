/*
 * Contract between the promocode view and its presenter, with default methods that adapt the
 * generic view hooks to this screen.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

interface YandexPromocodeContract {

    interface View extends BaseView<Presenter>, YandexPromocodeView {

        @Override
        default void showPromocode(String promocode) {
            setPromocode(promocode);
        }

        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }

        void setPromocode(String promocode);
    }

    interface Presenter extends BasePresenter {

        /**
         * Runs on ON_DESTROY when this presenter is added as an observer of a lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

        void onActivateClick();
    }
}
