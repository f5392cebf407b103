/*
 * Builds the profile screen's model and presenter from the app-wide providers, attaches the
 * presenter to the given view and returns the three together.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.content.Context;

import lombok.Data;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class ProfileModule {

    /**
     * Always throws, so the class is used only through its static method.
     */
    private ProfileModule() {
        throw new Impossibru();
    }

    /**
     * The model is built before the presenter that needs it, and setPresenter runs last so the
     * view receives a fully wired presenter.
     */
    static Configuration config(Context context, ProfileContract.View view, ProfileContract.Router router) {
        ProvidersFactory factory = KhlProvidersFactory.getInstance(context);
        KhlClient client = factory.khlClient();
        AdIdProvider adIdProvider = factory.adIdProvider();
        ProfileContract.Model model = new ProfileModel(client, adIdProvider);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        ProfileContract.Presenter presenter = new ProfilePresenter(view, model, router, messageMaker);
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    /**
     * Lombok generates the constructor, getters, equals, hashCode and toString for the final
     * fields.
     */
    @Data
    static class Configuration {

        private final ProfileContract.View view;
        private final ProfileContract.Presenter presenter;
        private final ProfileContract.Model model;

    }
}
