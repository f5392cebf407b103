/*
 * Builds the profile screen's object graph from the application component. The model gets the API
 * client, content source, ad id provider and clock. The presenter gets the view, the model, the
 * navigator and a message maker. The view is given the presenter before the component is returned,
 * and the component keeps all three.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.content.Context;

import app.content.ContentSource;
import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;

import time.clock.Clock;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

@lombok.AllArgsConstructor
final class ProfileComponent {
    static ProfileComponent create(final Context context, final ProfileView view, final ProfileScreen navigator) {
        final AppComponent2 appComponent = AppComponent.getInstance(context);
        final KhlApi api = appComponent.getApiClient();
        final AdIdProvider adIdProvider = appComponent.getAdIdProvider();
        final ContentSource contentSource = appComponent.getContentSource();
        final Clock clock = appComponent.getClock();
        final ProfileModel model = new ProfileModel(api, contentSource, adIdProvider, clock);
        final DefaultMessageMaker fansResources = new DefaultMessageMaker(context);
        final ProfilePresenter2 presenter = new ProfilePresenter(view, model, navigator, fansResources);
        // The view gets the presenter here, so it can forward user input as soon as create
        // returns.
        view.attachPresenter(presenter);
        return new ProfileComponent(view, presenter, model);
    }

    private final ProfileView view;
    private final ProfilePresenter2 presenter;
    /**
     * Holds the same model instance that was handed to the presenter.
     */
    @lombok.Getter
    private final ProfileModelContract lifecycleObserver;
}
