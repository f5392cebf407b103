/*
 * Screen view type that ties MvpView to MastercardSignUpPresenterContract.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import mvp.MvpView;

public interface MastercardSignUpView extends MvpView<MastercardSignUpPresenterContract> {
}
