/*
 * Declares the view and presenter pair for the sign-up choice screen, with presenter callbacks for
 * the two registration routes and three rules or policy links.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface MastercardSignUpContract {
    interface View extends BaseView<Presenter>, MastercardSignUpView {

        /**
         * Routes the MastercardSignUpView attach call onto setPresenter, so both entry points
         * store the presenter the same way.
         */
        @Override
        default void attachPresenter(MastercardSignUpPresenterContract presenter) {
            setPresenter(presenter);
        }
    }

    interface Presenter extends BasePresenter {
        void onRegisterByPhoneClick();
        void onRegisterByVkClick();
        void onMastercardRulesClick();
        void onGiftActionRulesClick();
        void onMastercardPrivacyPolicyClick();
    }
}
