package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import mvp.MvpView;

/**
 * The social sign-in screen as its presenter sees it.
 */
public interface SocialAuthScreen extends MvpView {

    /**
     * Receives the contract view's error messages through ScreenView.showError.
     */
    void showToast(String message);
}
