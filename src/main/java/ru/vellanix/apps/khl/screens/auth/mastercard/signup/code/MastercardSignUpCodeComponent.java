/*
 * Assembles the code-confirmation step of sign-up. build takes the phone number from the caller,
 * pulls the Mastercard client and Konnektu helper from the app-wide providers factory, and creates
 * a message maker and the auth router. It passes all of them with the view into a new presenter,
 * sets that presenter on the view and returns both.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardSignUpCodeComponent {
    private final MastercardSignUpCodeContract.View view;
    private final MastercardSignUpCodeContract.Presenter presenter;

    private MastercardSignUpCodeComponent(MastercardSignUpCodeContract.View view,
                                          MastercardSignUpCodeContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static MastercardSignUpCodeComponent build(Activity activity,
                                               MastercardSignUpCodeContract.View view,
                                               String phone) {
        // The providers factory and the message maker are given the application context; only the
        // router lookup receives the activity itself.
        final Context applicationContext = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(applicationContext);
        final MastercardClient mastercardClient = providersFactory.mastercardClient();
        final KonnektuHelper konnektuHelper = providersFactory.konnektuHelper();
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(applicationContext);
        final MastercardAuthRouter authRouter = DefaultMastercardAuthRouter.getInstance(activity);

        // The phone string is forwarded unchanged to the presenter; this builder does no checks on
        // it, so a null or malformed value reaches the presenter as is.
        final MastercardSignUpCodeContract.Presenter presenter = new MastercardSignUpCodePresenter(view,
                mastercardClient, konnektuHelper, authRouter, messageMaker, phone);

        // The view gets its presenter before build returns, so it can forward clicks and code
        // edits as soon as the component exists.
        view.setPresenter(presenter);
        return new MastercardSignUpCodeComponent(view, presenter);
    }

    public MastercardSignUpCodeContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardSignUpCodeContract.View getView() {
        return view;
    }
}
