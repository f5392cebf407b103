/*
 * Wires up the customization selector screen. Its providers come from the shared providers
 * factory, and the model is built from the customization and team providers. The presenter is
 * built from the given view, that model, an item factory over the context's resources, a message
 * maker and an autoshow helper. The presenter is attached to the view before all three are
 * returned together, so the caller gets a view that is already connected.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.content.res.Resources;

import lombok.AllArgsConstructor;
import lombok.Data;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class CustomizationSelectorModule {

    /**
     * Throws on construction so the class is never instantiated; its only entry point is the
     * static config method.
     */
    private CustomizationSelectorModule() {
        throw new Impossibru();
    }

    public static Configuration config(final Context context, final CustomizationSelectorContract.View view) {
        final ProvidersFactory fact = KhlProvidersFactory.getInstance(context);
        final CustomizationProvider customizationProvider = fact.customizationProvider();
        final TeamProvider teamProvider = fact.teamProvider();
        final CustomizationSelectorModel model = new CustomizationSelectorModel(customizationProvider, teamProvider);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        final Resources res = context.getResources();
        final DefaultItemFactory itemFactory = new DefaultItemFactory(res);
        final CustomizationSelectorAutoshowHelper autoshowHelper = new CustomizationSelectorAutoshowHelper(context);
        final CustomizationSelectorPresenter presenter = new CustomizationSelectorPresenter(
                view, model, itemFactory, messageMaker, autoshowHelper
        );
        // Must happen before returning, so the view can reach its presenter as soon as the caller
        // uses the configuration.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }


    /**
     * Lombok generates the constructor, getters, equals, hashCode and toString; all fields are
     * final, so no setters are generated.
     */
    @Data
    @AllArgsConstructor
    public static class Configuration {
        private final CustomizationSelectorContract.View view;
        private final CustomizationSelectorContract.Presenter presenter;
        private final CustomizationSelectorContract.Model model;
    }

}
