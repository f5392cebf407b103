/*
 * Wires up the agreement screen. build creates the analytics helper, gets the main router for the
 * activity, and constructs the presenter around the view. It then gives the presenter back to the
 * view and returns a holder for both, which the getters expose.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.AgreementAnalyticsHelper;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;

final class AgreementComponent {

    private final AgreementContract.View view;
    private final AgreementContract.Presenter presenter;

    private AgreementComponent(AgreementContract.View view, AgreementContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static AgreementComponent build(FragmentActivity activity, AgreementContract.View view) {
        AgreementAnalyticsHelper analyticsHelper = new AgreementAnalyticsHelper();
        MainRouter mainRouter = Routers.getMainRouter(activity);

        AgreementPresenter presenter = new AgreementPresenter(view, analyticsHelper, mainRouter);
        // After this call the view and presenter refer to each other, because the presenter was
        // constructed with the view.
        view.setPresenter(presenter);
        return new AgreementComponent(view, presenter);
    }

    public AgreementContract.Presenter getPresenter() {
        return presenter;
    }

    public AgreementContract.View getView() {
        return view;
    }
}
