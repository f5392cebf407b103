/*
 * Declares the view and presenter pair for the not-registered login screen.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface MastercardLoginNotRegisteredContract {

    interface View extends BaseView<Presenter>, MastercardLoginNotRegisteredView {

        /**
         * The object is cast to this Presenter, so passing any other type throws
         * ClassCastException.
         */
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }
    }

    interface Presenter extends BasePresenter {

        void onAboutClick();

        void onSignUpClick();

    }
}
