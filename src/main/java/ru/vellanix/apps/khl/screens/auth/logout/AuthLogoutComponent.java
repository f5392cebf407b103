/*
 * Assembles the logout screen's model, view and presenter. build takes the common data provider
 * and API client from the provider factory and wraps them, with the device id helper, into the
 * model. It then creates the presenter from the view, the model, the main router and an error
 * message maker. The view is given its presenter before the component is returned. The component
 * itself only holds the three parts and hands them out through its getters.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class AuthLogoutComponent {

    private final AuthLogoutContract.View view;
    private final AuthLogoutContract.Presenter presenter;
    private final AuthLogoutContract.Model model;

    public AuthLogoutComponent(AuthLogoutContract.View view, AuthLogoutContract.Presenter presenter,
                               AuthLogoutContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * The provider factory and the message maker receive the application context, while only the
     * main router is obtained from the activity itself.
     */
    static AuthLogoutComponent build(FragmentActivity activity,
                                     AuthLogoutContract.View view,
                                     DeviceIdHelper deviceIdHelper) {
        Context appContext = activity.getApplicationContext();
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(appContext);
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        KhlClient apiClient = providersFactory.khlClient();
        AuthLogoutModel model = new AuthLogoutModel(deviceIdHelper, commonDataProvider, apiClient);
        MainRouter mainRouter = Routers.getMainRouter(activity);
        DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(appContext);
        AuthLogoutPresenter presenter = new AuthLogoutPresenter(view, model, mainRouter, errorMessageMaker);
        // The presenter already received the view in its constructor, and the view gets the
        // presenter here, so both sides are linked once build returns.
        view.setPresenter(presenter);
        return new AuthLogoutComponent(view, presenter, model);
    }

    public AuthLogoutContract.Model getModel() {
        return model;
    }

    public AuthLogoutContract.Presenter getPresenter() {
        return presenter;
    }

    public AuthLogoutContract.View getView() {
        return view;
    }
}
