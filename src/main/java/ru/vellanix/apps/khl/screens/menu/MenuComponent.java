/*
 * Wires the main menu together. create pulls shared services from the app-wide component and
 * builds the menu model from an item builder, an availability checker, a tournament loader, a
 * customization provider and a team source. It then makes a presenter over the view, that model, a
 * router for the activity and menu analytics. The presenter is attached to the view before create
 * returns, so the view can call it straight away.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.analytics.MainMenuAnalytics;
import app.content.ContentSource;
import app.team.TeamSource;
import app.tournament.TournamentIdProvider;
import time.clock.Clock;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import customization.CustomizationProvider;

final class MenuComponent {

	private final MenuView view;
	private final MenuRouter2 router;
	private final MenuPresenterContract presenter;

	private MenuComponent(MenuView view, MenuRouter2 router, MenuPresenterContract presenter) {
		this.view = view;
		this.router = router;
		this.presenter = presenter;
	}

	public MenuPresenterContract getPresenter() {
		return presenter;
	}

	public MenuRouter2 getRouter() {
		return router;
	}

	/**
	 * The activity itself goes only to MenuRouter.create; every other collaborator gets the
	 * application context.
	 */
	static MenuComponent create(MenuView view, FragmentActivity activity) {
		Context context = activity.getApplicationContext();
		AppComponent2 component = AppComponent.getInstance(context);
		MastercardOngoingMatchesProvider ongoingMatchesProvider = component.getOngoingMatchesProvider();
		Clock clock = component.getClock();
		MenuItemListBuilder itemSource = new MenuItemListBuilder(clock);
		AvailabilityChecker availabilityChecker = new AvailabilityChecker(context);
		TournamentIdProvider tournamentIdProvider = component.getTournamentIdProvider();
		ContentSource commonDataSource = component.getContentSource();
		TournamentLoader currentTournament = new TournamentLoader(tournamentIdProvider, commonDataSource);
		CustomizationProvider sessionProvider = KhlProvidersFactory.getInstance(context).customizationProvider();
		TeamSource teamSource = component.getTeamSource();
		MenuModel model = new MenuModel(
				itemSource,
				ongoingMatchesProvider,
				availabilityChecker,
				currentTournament,
				sessionProvider,
				teamSource
		);
		MenuPresenter presenter = new MenuPresenter(
				view,
				model,
				MenuRouter.create(activity),
				new MainMenuAnalytics()
		);
		view.attachPresenter(presenter);
		return new MenuComponent(view, presenter, model);
	}

}
