/*
 * Declares the view and presenter pair for entering a sign-up confirmation code: the view switches
 * between content, progress and an error message and toggles the confirm button, while the
 * presenter reacts to code edits and the confirm click.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface MastercardSignUpCodeContract {
    interface View extends BaseView<Presenter>, MastercardSignUpCodeView {

        /**
         * Ending progress means showing the content again, so implementations only supply
         * showContent.
         */
        @Override
        default void hideProgress() {
            showContent();
        }

        @Override
        default void attachPresenter(MastercardSignUpCodePresenterContract presenter) {
            setPresenter(presenter);
        }
        void showContent();
        void showProgress();
        void showError(String message);

        void setConfirmEnabled(boolean enabled);
    }

    interface Presenter extends BasePresenter {
        void onConfirmClick();
        void onCodeChanged(String code);
    }
}
