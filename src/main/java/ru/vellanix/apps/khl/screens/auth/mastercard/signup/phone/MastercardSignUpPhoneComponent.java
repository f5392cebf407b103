/*
 * Builds the phone-and-details sign-up step. It takes the Mastercard client from the providers
 * factory and wraps it in a new model that holds the form fields and the registration state. A
 * message maker and the auth router are added, and a presenter is wired between the view and the
 * model.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardSignUpPhoneComponent {
    private final MastercardSignUpPhoneContract.View view;
    private final MastercardSignUpPhoneContract.Presenter presenter;

    private MastercardSignUpPhoneComponent(MastercardSignUpPhoneContract.View view,
                                           MastercardSignUpPhoneContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static MastercardSignUpPhoneComponent build(Activity activity, MastercardSignUpPhoneContract.View view) {
        final Context applicationContext = activity.getApplicationContext();
        final MastercardClient mastercardClient = KhlProvidersFactory
                .getInstance(applicationContext).mastercardClient();

        // Each build creates a fresh model, so form values and any running registration are not
        // shared between screen instances.
        final MastercardSignUpPhoneModel model = new MastercardSignUpPhoneModel(mastercardClient);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(applicationContext);
        final MastercardAuthRouter authRouter = DefaultMastercardAuthRouter.getInstance(activity);

        // Only the presenter receives the model; the view is never given it here and talks to the
        // model through the presenter.
        final MastercardSignUpPhoneContract.Presenter presenter = new MastercardSignUpPhonePresenter(view,
                model, authRouter, messageMaker);

        view.setPresenter(presenter);
        return new MastercardSignUpPhoneComponent(view, presenter);
    }

    public MastercardSignUpPhoneContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardSignUpPhoneContract.View getView() {
        return view;
    }
}
