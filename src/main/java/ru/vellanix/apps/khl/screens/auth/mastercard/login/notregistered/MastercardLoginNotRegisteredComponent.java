/*
 * Wires the not-registered login screen: build takes the shared auth router for the activity,
 * creates the presenter around the given view and router, and hands that presenter back to the
 * view. The resulting immutable holder only exposes the view and presenter through its getters.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import android.app.Activity;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class MastercardLoginNotRegisteredComponent {

    private final MastercardLoginNotRegisteredContract.View mView;
    private final MastercardLoginNotRegisteredContract.Presenter mPresenter;

    private MastercardLoginNotRegisteredComponent(MastercardLoginNotRegisteredContract.View view, MastercardLoginNotRegisteredContract.Presenter presenter) {
        mView = view;
        mPresenter = presenter;
    }

    public MastercardLoginNotRegisteredContract.Presenter getPresenter() {
        return mPresenter;
    }

    public MastercardLoginNotRegisteredContract.View getView() {
        return mView;
    }

    static MastercardLoginNotRegisteredComponent build(Activity activity, MastercardLoginNotRegisteredContract.View view) {
        final MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        final MastercardLoginNotRegisteredContract.Presenter presenter = new MastercardLoginNotRegisteredPresenter(view, router);
        // The view gets its presenter before the component is returned, so callers receive a view
        // and presenter already linked both ways.
        view.setPresenter(presenter);
        return new MastercardLoginNotRegisteredComponent(view, presenter);
    }
}
