package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import android.app.Activity;
import android.content.Context;

import messaging.AppComponent;
import messaging.AppComponent2;

import errors.ErrorMapper;
import errors.FansResources;

import router.MastercardAuthRouter;
import router.MastercardRouter;

import ru.vellanix.apps.khl.api.MastercardClient;

import verification.CodeApi;

/**
 * Gathers the app-level clients, error mapper and router for the code screen and attaches the new
 * presenter to the view.
 */
final class MastercardSignUpCodePresenterFactory {

    static MastercardSignUpCodePresenterFactory create(final Activity activity,
                                                       final MastercardSignUpCodeView view,
                                                       final String phone) {
        // The application context is passed to the error mapper so it does not keep the activity
        // alive.
        final Context context = activity.getApplicationContext();
        final AppComponent2 app = AppComponent.get(context);
        final MastercardClient authApi = app.mastercardClient();
        final CodeApi codeApi = app.codeApi();
        final ErrorMapper errorMapper = new FansResources(context);
        // The router takes the activity itself, not the application context.
        final MastercardRouter router = MastercardAuthRouter.from(activity);
        final MastercardSignUpCodePresenter presenter = new MastercardSignUpCodePresenter(
                view, authApi, codeApi, router, errorMapper, phone);
        // Attaching here is the only way the fragment gets this presenter; the factory instance
        // that create returns may be ignored.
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
