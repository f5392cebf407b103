/*
 * Assembles the sign-up presenter: it takes the router for the activity from
 * DefaultMastercardAuthRouter.getInstance, builds MastercardSignUpPresenter around it and the
 * view, and attaches the presenter to the view before returning.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import android.app.Activity;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class MastercardSignUpPresenterFactory {

    static MastercardSignUpPresenterFactory create(final Activity activity, final MastercardSignUpView view) {
        final MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        final MastercardSignUpPresenter presenter = new MastercardSignUpPresenter(view, router);
        // The view gets the presenter during create, so the fragment's field is set even before
        // onCreate assigns getPresenter's result. Both are the same instance.
        view.attachPresenter(presenter);
        return new MastercardSignUpPresenterFactory(view, presenter);
    }

    private final MastercardSignUpView view;

    private final MastercardSignUpPresenterContract presenter;

    private MastercardSignUpPresenterFactory(final MastercardSignUpView view,
                                             final MastercardSignUpPresenterContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public MastercardSignUpPresenterContract getPresenter() {
        return presenter;
    }
}
