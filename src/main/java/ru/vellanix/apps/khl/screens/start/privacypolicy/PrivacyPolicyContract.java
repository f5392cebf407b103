/*
 * Declares the privacy policy view and presenter, and adapts the view to PrivacyPolicyView through
 * default methods that forward to this view's own methods.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

interface PrivacyPolicyContract {

    interface View extends BaseView<Presenter>, PrivacyPolicyView {

        @Override
        default void registerInSetup() {
            goToNextScreen();
        }

        @Override
        default void showContent() {
            showPolicy();
        }

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast means any object that is not a Presenter causes a ClassCastException here.
            setPresenter((Presenter) presenter);
        }

        void showProgress();

        void showError(String message);

        void showPolicy();

        void goToNextScreen();
    }

    interface Presenter extends BasePresenter {

        void onAgreeButtonClick();

        void onErrorButtonClick();
    }

}
