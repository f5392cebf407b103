package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.app.Activity;
import android.content.Context;

import pm.ErrorMapper;
import pm.FansResources;

import ru.vellanix.apps.khl.api.MastercardClient;

import ti.AppComponent;

import router.MastercardAuthRouter;
import router.MastercardRouter;

/**
 * Builds the model, router, error mapper and presenter for one view, and binds the presenter into
 * that view before returning.
 */
final class SignUpPresenterHolder {
    static SignUpPresenterHolder create(Activity activity, SignUpView view) {
        // The application context is used for long-lived objects; only the router is given the
        // activity.
        Context context = activity.getApplicationContext();
        MastercardClient api = AppComponent.from(context).getMastercardClient();
        SignUpModel model = new MastercardSignUpModel(api);
        ErrorMapper errorMapper = new FansResources(context);
        MastercardRouter router = MastercardAuthRouter.from(activity);
        SignUpPresenter presenter = new MastercardSignUpPhonePresenter(view, model, router, errorMapper);
        view.bindPresenter(presenter);
        return new SignUpPresenterHolder(view, presenter);
    }

    private final SignUpPresenter presenter;
    private final SignUpView view;

    private SignUpPresenterHolder(SignUpView view, SignUpPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public SignUpPresenter getPresenter() {
        return presenter;
    }
}
