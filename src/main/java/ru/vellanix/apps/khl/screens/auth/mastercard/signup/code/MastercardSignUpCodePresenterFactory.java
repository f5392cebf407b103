/*
 * Builds MastercardSignUpCodePresenter from application-wide dependencies and attaches it to the
 * given view. The API client, the KonnektuHelper and the message maker come from the application
 * context, while the router is looked up per activity. Callers rely on the attach step, not on the
 * returned factory, to reach the presenter.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import android.app.Activity;
import android.content.Context;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

import ru.vellanix.apps.khl.api.MastercardClient;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

final class MastercardSignUpCodePresenterFactory {

    static MastercardSignUpCodePresenterFactory create(final Activity activity,
                                                       final MastercardSignUpCodeView view,
                                                       final String phone) {
        // The application context is used for the app component and message maker, so they hold no
        // reference to the activity. The router still takes the activity itself.
        final Context context = activity.getApplicationContext();
        final AppComponent2 app = AppComponent.getInstance(context);
        final MastercardClient mastercardClient = app.getMastercardClient();
        final KonnektuHelper konnektuHelper = app.getKonnektuHelper();
        final MessageMaker errorMapper = new DefaultMessageMaker(context);
        final MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        final MastercardSignUpCodePresenter presenter = new MastercardSignUpCodePresenter(
                view, mastercardClient, konnektuHelper, router, errorMapper, phone);
        // Attaching here is what sets the fragment's presenter field, because create's result is
        // not kept.
        view.attachPresenter(presenter);
        return new MastercardSignUpCodePresenterFactory(view, presenter);
    }

    private final MastercardSignUpCodeView view;

    private final MastercardSignUpCodePresenterContract presenter;

    private MastercardSignUpCodePresenterFactory(final MastercardSignUpCodeView view,
                                                 final MastercardSignUpCodePresenterContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
