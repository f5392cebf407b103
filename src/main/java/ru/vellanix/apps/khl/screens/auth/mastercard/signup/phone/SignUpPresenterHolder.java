/*
 * Builds the sign-up objects for one screen: an API client from AppComponent, a model around it, a
 * message mapper, a router, and the presenter that joins them. The view gets the presenter through
 * attachPresenter before the holder is returned, so it already holds the presenter when create
 * returns.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.MastercardClient;

import app.di.AppComponent;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

final class SignUpPresenterHolder {
    static SignUpPresenterHolder create(Activity activity, SignUpView view) {
        // The client and message mapper get the application context, while the router gets the
        // activity itself.
        Context context = activity.getApplicationContext();
        MastercardClient api = AppComponent.getInstance(context).getMastercardClient();
        SignUpModel model = new MastercardSignUpModel(api);
        MessageMaker errorMapper = new DefaultMessageMaker(context);
        MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        SignUpPresenter presenter = new MastercardSignUpPhonePresenter(view, model, router, errorMapper);
        view.attachPresenter(presenter);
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
