/*
 * Wires the not-registered screen. bind gets the auth router for the activity, creates the
 * presenter with the view and router, and pushes it into the view through attachPresenter before
 * returning. The returned object only keeps references to the view and presenter.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import android.app.Activity;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class MastercardLoginNotRegisteredInjector {
    private final MastercardLoginNotRegisteredView view;
    private final MastercardLoginNotRegisteredActions presenter;

    @NonNull
    static MastercardLoginNotRegisteredInjector bind(@NonNull Activity activity,
                                        @NonNull MastercardLoginNotRegisteredView view) {
        // The router is looked up from the activity itself, not from the application context.
        final MastercardAuthRouter navigator = DefaultMastercardAuthRouter.getInstance(activity);

        MastercardLoginNotRegisteredPresenter presenter = new MastercardLoginNotRegisteredPresenter(view, navigator);
        view.attachPresenter(presenter);
        return new MastercardLoginNotRegisteredInjector(view, presenter);
    }

    private MastercardLoginNotRegisteredInjector(@NonNull MastercardLoginNotRegisteredView view,
                                                 @NonNull MastercardLoginNotRegisteredActions presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
