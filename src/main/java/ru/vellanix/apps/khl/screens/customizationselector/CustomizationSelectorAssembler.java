/*
 * Builds the selector screen's objects for a given view. It takes the customization provider and
 * team source from the app component and builds the repository, message maker, item mapper and
 * autoshow helper. It then creates the presenter from them and hands it to the view through
 * attachPresenter. The view keeps its presenter from that callback, so a caller can ignore the
 * returned assembler.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;

import app.notifications.contract.NotificationsSource;
import app.notifications.contract.NotificationsView;

import app.di.AppComponent;
import app.di.AppComponent2;

import customization.CustomizationProvider;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import app.team.TeamSource;

final class CustomizationSelectorAssembler {

    private final NotificationsView view;
    private final SelectorPresenter presenter;
    private final NotificationsSource repository;

    private CustomizationSelectorAssembler(NotificationsView view, SelectorPresenter presenter,
                                           NotificationsSource repository) {
        this.view = view;
        this.presenter = presenter;
        this.repository = repository;
    }

    public static CustomizationSelectorAssembler create(Context context, NotificationsView view) {
        AppComponent2 app = AppComponent.getInstance(context);
        CustomizationProvider customizationProvider = app.getCustomizationProvider();
        TeamSource teamStore = app.getTeamSource();
        SelectionRepository repository = new SelectionRepository(customizationProvider, teamStore);
        MessageMaker resourceProvider = new DefaultMessageMaker(context);
        ItemMapper itemMapper = new SelectorItemMapper(context.getResources());
        AutoshowHelper autoshowHelper = new AutoshowHelper(context);
        SelectorPresenter presenter = new CustomizationSelectorPresenter(view, repository,
                itemMapper, resourceProvider, autoshowHelper);
        // This must run before the view uses its presenter, because the fragment reads the
        // presenter right after create returns.
        view.attachPresenter(presenter);
        return new CustomizationSelectorAssembler(view, presenter, repository);
    }
}
