/*
 * Assembles the team selector's presenter stack for a view. The API client from the app component,
 * the shared result bridge and the screen parameters go into a TeamSelectorPresenter. A
 * MultiselectorPresenter then combines it with TeamItemMapper and a message maker. The view is
 * attached to that presenter before create returns, and the returned object only keeps references
 * to the three parts.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.content.Context;

import app.notifications.ui.NotificationsLifecycleView;
import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.NotificationsProgressView;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;


import app.di.AppComponent;
import app.di.AppComponent2;

final class TeamSelectorPresenterFactory {

    private final NotificationsProgressView view;
    private final NotificationsLifecycleView presenter;
    private final NotificationsPresenter dataSource;

    private TeamSelectorPresenterFactory(
            NotificationsProgressView view,
            NotificationsLifecycleView presenter,
            NotificationsPresenter dataSource) {

        this.view = view;
        this.presenter = presenter;
        this.dataSource = dataSource;
    }

    public static TeamSelectorPresenterFactory create(Context context, NotificationsProgressView view, SubscriptionTeamSelectorParameters arguments) {

        AppComponent2 component = AppComponent.getInstance(context);
        KhlApi api = component.getApiClient();

        int transactionTypeId = arguments.getTransactionTypeId();
        SubscriptionTeamSelectorResultBridge store = SubscriptionTeamSelectorResultBridge.getInstance();
        boolean isFilterActive = arguments.isShowOnlyActiveTeams();
        // getAllowedTeamIds feeds the presenter's selectedTeamIds, which limits the fetched list
        // to those ids; null turns that filter off.
        int[] preselectedTeamIds = arguments.getAllowedTeamIds();

        TeamSelectorPresenter dataSource = new TeamSelectorPresenter(
                api, store, isFilterActive, preselectedTeamIds, transactionTypeId);

        TeamItemMapper transformer = new TeamItemMapper();
        DefaultMessageMaker textResolver = new DefaultMessageMaker(context);

        MultiselectorPresenter presenter = new MultiselectorPresenter<>(
                view, dataSource, transformer, textResolver);

        view.attachPresenter(presenter);

        return new TeamSelectorPresenterFactory(view, presenter, dataSource);
    }
}
