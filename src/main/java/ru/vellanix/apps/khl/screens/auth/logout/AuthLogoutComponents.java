/*
 * Builds the logout screen's model and presenter from the application-wide component and wires
 * them to the given view. create takes the content source and API client from AppComponent and
 * builds the model from them and the device-id helper. It then gives the presenter the model, a
 * navigator made from the activity and a message maker, and attaches the presenter to the view
 * before returning the holder.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;

import app.di.AppComponent;
import app.di.AppComponent2;

import app.content.ContentSource;

final class AuthLogoutComponents {

    @NonNull
    static AuthLogoutComponents create(@NonNull FragmentActivity activity,
                                       @NonNull AuthLogoutViewContract view,
                                       @NonNull DeviceIdHelper deviceIdHelper) {

        // The component lookup and the message maker get the application context; only the
        // navigator is given the activity itself.
        Context applicationContext = activity.getApplicationContext();

        AppComponent2 applicationComponent = AppComponent.getInstance(applicationContext);
        ContentSource contentSource = applicationComponent.getContentSource();
        KhlApi khlApi = applicationComponent.getApiClient();

        AuthLogoutModel model = new AuthLogoutModel(deviceIdHelper, contentSource, khlApi);
        Navigator navigator = Routers.createNavigator(activity);
        DefaultMessageMaker fansResources = new DefaultMessageMaker(applicationContext);
        AuthLogoutPresenter presenter = new AuthLogoutPresenter(view, model, navigator, fansResources);
        // The presenter can only be attached once it exists, so the view is created without one
        // and learns its presenter only here; the returned holder keeps view, presenter and model
        // together.
        view.attachPresenter(presenter);

        return new AuthLogoutComponents(view, presenter, model);
    }

    @NonNull
    private final AuthLogoutViewContract view;
    @NonNull
    private final AuthLogoutPresenterContract presenter;
    @NonNull
    private final AuthLogoutModelContract model;

    public AuthLogoutComponents(@NonNull AuthLogoutViewContract view,
                                @NonNull AuthLogoutPresenterContract presenter,
                                @NonNull AuthLogoutModelContract model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }
}
