/*
 * Wires the sign-up choice screen: build looks up the auth router for the activity, creates a
 * presenter bound to the given view and that router, hands the presenter back to the view, and
 * returns both in one holder.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import android.app.Activity;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class MastercardSignUpComponent {
    private final MastercardSignUpContract.View view;
    private final MastercardSignUpContract.Presenter presenter;

    private MastercardSignUpComponent(MastercardSignUpContract.View view,
                                     MastercardSignUpContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static MastercardSignUpComponent build(Activity activity, MastercardSignUpContract.View view) {
        MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        MastercardSignUpContract.Presenter presenter = new MastercardSignUpPresenter(view, router);

        // The presenter already holds the view, so after this call the two are linked both ways
        // and callers need not wire them.
        view.setPresenter(presenter);

        return new MastercardSignUpComponent(view, presenter);
    }

    public MastercardSignUpContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardSignUpContract.View getView() {
        return view;
    }
}
