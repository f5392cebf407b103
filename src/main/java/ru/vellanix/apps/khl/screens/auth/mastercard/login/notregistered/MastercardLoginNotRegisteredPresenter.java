/*
 * Presenter for the not-registered screen: both click actions go straight to the auth router,
 * which opens the learn-more page or the sign-up flow, while start and stop do nothing.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

/**
 * UI screen/action presenter, show mastercard login failed - not registered
 */
final class MastercardLoginNotRegisteredPresenter implements MastercardLoginNotRegisteredActions {

    private final MastercardLoginNotRegisteredView view;
    private final MastercardAuthRouter navigator;

    MastercardLoginNotRegisteredPresenter(final MastercardLoginNotRegisteredView view,
                                          final MastercardAuthRouter navigator) {
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void onAboutClick() {
        navigator.openLearnMoreAboutLeague();
    }

    @Override
    public void onSignUpClick() {
        navigator.openSignUp();
    }

    /**
     * Empty because this presenter holds no subscriptions or state to load or release.
     */
    @Override
    public void start() {}
    @Override
    public void stop() {}
}
