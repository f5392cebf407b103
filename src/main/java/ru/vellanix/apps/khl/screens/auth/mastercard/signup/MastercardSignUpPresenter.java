/*
 * Turns each sign-up screen action into a MastercardAuthRouter call: the three document actions
 * open fixed PDF addresses, and the VK and phone actions start those sign-up flows. It holds no
 * state of its own, and start and stop do nothing. The view is stored but no method here calls it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class MastercardSignUpPresenter implements MastercardSignUpPresenterContract {

    private final MastercardSignUpView view;

    private final MastercardAuthRouter router;

    MastercardSignUpPresenter(final MastercardSignUpView view, final MastercardAuthRouter router) {
        this.view = view;
        this.router = router;
    }

    @Override
    public void openPrivacyPolicy() {
        // Gifts and league rules open separate documents; openGifts uses the promo rules file.
        router.openUrl("https://partner.sports.example/privacy.pdf");
    }

    @Override
    public void openVk() {
        router.openSignUpWithVk();
    }

    @Override
    public void openGifts() {
        router.openUrl("https://partner.sports.example/promo/rules.pdf");
    }

    @Override
    public void openLeagueRules() {
        router.openUrl("https://partner.sports.example/league/rules.pdf");
    }

    @Override
    public void callPhone() {
        router.openSignUpWithPhone();
    }

    @Override
    public void start() {
        // nop
    }

    @Override
    public void stop() {
        // nop
    }
}
