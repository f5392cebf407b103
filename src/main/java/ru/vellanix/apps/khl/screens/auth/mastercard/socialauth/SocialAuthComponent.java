package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Wires the social sign-in screen through MastercardSocialAuthComponent; the presenter is
 * attached to the screen before returning.
 */
final class SocialAuthComponent {

    @NonNull
    private final MastercardSocialAuthComponent component;

    private SocialAuthComponent(@NonNull MastercardSocialAuthComponent component) {
        this.component = component;
    }

    static SocialAuthComponent create(@NonNull Activity activity,
                                      @NonNull SocialAuthRouter router,
                                      @NonNull ActivityProvider activityProvider,
                                      @NonNull SocialAuthParameters params) {
        return new SocialAuthComponent(
                MastercardSocialAuthComponent.build(activity, new RouterView(router), activityProvider, params));
    }

    @NonNull
    SocialAuthPresenterView getPresenter() {
        return (SocialAuthPresenterView) component.getPresenter();
    }

    /**
     * The model; the screen reaches it here.
     */
    @NonNull
    SocialAuthView getView() {
        return (SocialAuthView) component.getModel();
    }

    /**
     * The screen as the contract's view: the presenter and the errors go on to the router.
     */
    private static final class RouterView implements MastercardSocialAuthContract.View {

        private final SocialAuthRouter router;
        private MastercardSocialAuthContract.Presenter presenter;

        RouterView(SocialAuthRouter router) {
            this.router = router;
        }

        @Override
        public void setPresenter(MastercardSocialAuthContract.Presenter presenter) {
            this.presenter = presenter;
            router.attachPresenter(presenter);
        }

        @Override
        public MastercardSocialAuthContract.Presenter getPresenter() {
            return presenter;
        }

        @Override
        public void showError(@NonNull String message) {
            router.showToast(message);
        }
    }
}
