/*
 * Wires the Mastercard login screen. build takes the Mastercard API client and konnektuHelper from
 * the provider factory and creates the model from them. It then obtains a router for the hosting
 * activity and constructs the presenter from the view, model, router and an error message maker.
 * The view receives its presenter before the component returns. Because the constructor is
 * private, build is the only way to get an instance.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class MastercardLoginComponent {

    private final MastercardLoginContract.View view;
    private final MastercardLoginContract.Presenter presenter;
    private final MastercardLoginContract.Model model;

    private MastercardLoginComponent(MastercardLoginContract.View view,
                                     MastercardLoginContract.Presenter presenter,
                                     MastercardLoginContract.Model model) {

        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static MastercardLoginComponent build(Activity activity,
                                                 MastercardLoginContract.View view) {
        Context appContext = activity.getApplicationContext();
        ProvidersFactory f = KhlProvidersFactory.getInstance(appContext);
        MastercardClient client = f.mastercardClient();
        KonnektuHelper konnektuHelper = f.konnektuHelper();
        MastercardLoginModel model = new MastercardLoginModelImpl(client, konnektuHelper);
        DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(appContext);
        // Throws IllegalStateException unless the activity is a MastercardAuthActivity that is not
        // finishing, so build fails at once on any other host.
        MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        MastercardLoginContract.Presenter presenter = new MastercardLoginPresenter(view, model, router, errorMessageMaker);
        // The presenter got the view in its constructor, and the view gets the presenter here,
        // which links them both ways.
        view.setPresenter(presenter);
        return new MastercardLoginComponent(view, presenter, model);
    }

    public MastercardLoginContract.Model getModel() {
        return model;
    }

    public MastercardLoginContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardLoginContract.View getView() {
        return view;
    }
}
