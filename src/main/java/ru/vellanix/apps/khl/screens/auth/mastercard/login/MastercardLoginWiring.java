/*
 * Builds the login screen's object graph from the app component. The model gets the Mastercard
 * client and the profile helper, and the presenter gets the view, model, router and message maker.
 * The presenter is handed to the view before create returns, and the returned wiring keeps the
 * three references for the caller.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

public final class MastercardLoginWiring {

    private final LoginView view;
    private final LoginPresenter presenter;
    private final MastercardLoginModel model;

    public static MastercardLoginWiring create(Activity activity, LoginView view) {
        // The component and the message maker get the application context; only the router
        // receives the activity itself.
        Context context = activity.getApplicationContext();
        AppComponent2 component = AppComponent.getInstance(context);
        MastercardClient client = component.getMastercardClient();
        KonnektuHelper konnektuHelper = component.getKonnektuHelper();


        MastercardLoginModel model = new MastercardLoginModelImpl(client, konnektuHelper);
        DefaultMessageMaker errorFormatter = new DefaultMessageMaker(context);
        MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        LoginPresenter presenter = new MastercardLoginPresenter(view, model, router, errorFormatter);
        // This must run inside create, because the fragment registers its presenter field as soon
        // as create returns.
        view.attachPresenter(presenter);
        return new MastercardLoginWiring(view, presenter, model);
    }


    private MastercardLoginWiring(
            LoginView view,
            LoginPresenter presenter,
            MastercardLoginModel model
    ) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }


    public LoginPresenter getPresenter() {
        return presenter;
    }
}
