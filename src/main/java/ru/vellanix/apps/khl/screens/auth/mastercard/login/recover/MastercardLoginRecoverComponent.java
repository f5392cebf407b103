/*
 * Assembles the code-recovery login screen. build pulls the Mastercard client from the app-wide
 * providers factory, takes the auth router for the activity and makes a message maker. It joins
 * all three in a presenter, which is then set on the view. The resulting component only holds the
 * view and presenter for callers to fetch.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class MastercardLoginRecoverComponent {

    private final MastercardLoginRecoverContract.View view;
    private final MastercardLoginRecoverContract.Presenter presenter;

    private MastercardLoginRecoverComponent(MastercardLoginRecoverContract.View view, MastercardLoginRecoverContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public MastercardLoginRecoverContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardLoginRecoverContract.View getView() {
        return view;
    }

    public static MastercardLoginRecoverComponent build(Activity activity, MastercardLoginRecoverContract.View view) {
        // The providers factory and the message maker receive the application context rather than
        // the activity; only the router is given the activity itself.
        final Context appContext = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(appContext);
        final MastercardClient client = providersFactory.mastercardClient();
        final MastercardAuthRouter router = DefaultMastercardAuthRouter.getInstance(activity);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(appContext);
        final MastercardLoginRecoverPresenter presenter = new MastercardLoginRecoverPresenter(view, client, router, messageMaker);
        // Setting the presenter on the view before returning means callers get a view already
        // bound to its presenter.
        view.setPresenter(presenter);
        return new MastercardLoginRecoverComponent(view, presenter);
    }
}
