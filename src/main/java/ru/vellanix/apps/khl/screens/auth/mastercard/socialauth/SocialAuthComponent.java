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
                                      @NonNull SocialAuthScreen screen,
                                      @NonNull ActivityProvider activityProvider,
                                      @NonNull SocialAuthParameters params) {
        // The screen is wrapped as the contract view, and the presenter reaches the screen through
        // ScreenView.setPresenter.
        return new SocialAuthComponent(
                MastercardSocialAuthComponent.build(activity, new ScreenView(screen), activityProvider, params));
    }

    @NonNull
    SocialAuthPresenter getPresenter() {
        // Throws ClassCastException if the built presenter does not implement SocialAuthPresenter.
        return (SocialAuthPresenter) component.getPresenter();
    }

    /**
     * The model; the screen reaches it here.
     */
    @NonNull
    SocialAuthModel getModel() {
        // Throws ClassCastException if the built model does not implement SocialAuthModel.
        return (SocialAuthModel) component.getModel();
    }

    /**
     * The screen as the contract's view: the presenter and the errors go on to the screen.
     */
    private static final class ScreenView implements MastercardSocialAuthContract.View {

        private final SocialAuthScreen screen;
        /**
         * Null until setPresenter runs.
         */
        private MastercardSocialAuthContract.Presenter presenter;

        ScreenView(SocialAuthScreen screen) {
            this.screen = screen;
        }

        @Override
        public void setPresenter(MastercardSocialAuthContract.Presenter presenter) {
            this.presenter = presenter;
            // The screen gets the presenter the moment the component sets it.
            screen.attachPresenter(presenter);
        }

        @Override
        public MastercardSocialAuthContract.Presenter getPresenter() {
            return presenter;
        }

        @Override
        public void showError(@NonNull String message) {
            // Errors reach the user only as a toast.
            screen.showToast(message);
        }
    }
}
