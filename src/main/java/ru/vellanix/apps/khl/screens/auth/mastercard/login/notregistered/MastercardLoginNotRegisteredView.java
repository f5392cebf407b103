package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import mvp.MvpView;

/**
 * UI screen for mastercard login failed - not registered
 */
public interface MastercardLoginNotRegisteredView extends MvpView {
}
