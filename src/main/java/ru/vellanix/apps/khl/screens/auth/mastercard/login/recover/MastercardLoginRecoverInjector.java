/*
 * Builds the recovery presenter for any MastercardLoginRecoverView; both the phone-entry fragment
 * and the code-confirm fragment use it. bind takes the Mastercard client from the application
 * component, the router from the activity and a message maker for error text. It then creates the
 * presenter and pushes it into the view with attachPresenter before returning.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.api.MastercardClient;

import app.di.AppComponent;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;

public final class MastercardLoginRecoverInjector {

    private final MastercardLoginRecoverView view;
    private final MastercardLoginRecoverActions presenter;

    @NonNull
    public static MastercardLoginRecoverInjector bind(@NonNull Activity activity,
                                                 @NonNull MastercardLoginRecoverView view) {
        // The application context is used for the client lookup and the message maker, so neither
        // receives the activity.
        final Context context = activity.getApplicationContext();
        final MastercardClient mastercardClient = AppComponent.getInstance(context).getMastercardClient();
        final MastercardAuthRouter navigator = DefaultMastercardAuthRouter.getInstance(activity);

        // Despite its name, the presenter uses this only to turn a failed request's Throwable into
        // display text.
        final MessageMaker phoneValidator = new DefaultMessageMaker(context);
        MastercardLoginRecoverPresenter presenter = new MastercardLoginRecoverPresenter(view, mastercardClient, navigator, phoneValidator);
        view.attachPresenter(presenter);
        return new MastercardLoginRecoverInjector(view, presenter);
    }

    private MastercardLoginRecoverInjector(@NonNull MastercardLoginRecoverView view,
                                           @NonNull MastercardLoginRecoverActions presenter) {
        this.view = view;
        this.presenter = presenter;
    }
}
