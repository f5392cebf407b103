/*
 * Wires up the customization selector screen. build takes providers from the app's providers
 * factory, creates the model, message maker, item factory and autoshow helper, and passes them
 * with the view to a new presenter. It then sets that presenter on the view. The component only
 * holds the view, presenter and model so callers can reach them through the getters.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class CustomizationSelectorComponent {

    private final CustomizationSelectorContract.View view;
    private final CustomizationSelectorContract.Presenter presenter;
    private final CustomizationSelectorContract.Model model;

    /**
     * Private, so build is the only way to get an instance, and the view has therefore always been
     * given its presenter by then.
     */
    private CustomizationSelectorComponent(@NonNull CustomizationSelectorContract.View view,
                                          @NonNull CustomizationSelectorContract.Presenter presenter,
                                          @NonNull CustomizationSelectorContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public static CustomizationSelectorComponent build(@NonNull Context context,
                                                       @NonNull CustomizationSelectorContract.View view) {
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        CustomizationProvider customizationProvider = providersFactory.customizationProvider();
        TeamProvider teamProvider = providersFactory.teamProvider();
        CustomizationSelectorModel model = new CustomizationSelectorModel(customizationProvider, teamProvider);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        Resources resources = context.getResources();
        DefaultItemFactory itemFactory = new DefaultItemFactory(resources);
        CustomizationSelectorAutoshowHelper autoshowHelper = new CustomizationSelectorAutoshowHelper(context);
        CustomizationSelectorPresenter presenter = new CustomizationSelectorPresenter(view, model, itemFactory, messageMaker, autoshowHelper);
        // The presenter is built with the view first and only then set on the view, so the two
        // refer to each other once build returns.
        view.setPresenter(presenter);
        return new CustomizationSelectorComponent(view, presenter, model);
    }

    public CustomizationSelectorContract.Model getModel() {
        return this.model;
    }

    public CustomizationSelectorContract.Presenter getPresenter() {
        return this.presenter;
    }

    public CustomizationSelectorContract.View getView() {
        return this.view;
    }
}
