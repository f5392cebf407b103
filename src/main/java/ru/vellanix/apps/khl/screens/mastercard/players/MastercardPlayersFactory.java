/*
 * Builds the players screen. It takes the client, tournament id provider and content source from
 * the app component, creates the model, item factory, message maker and navigator, and passes them
 * with the view to a new presenter. The presenter is attached to the view before returning, and
 * the returned object keeps the model, exposed as a PlayersViewModel.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.content.ContentSource;
import app.di.AppComponent;
import app.di.AppComponent2;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import lombok.NonNull;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.api.MastercardClient;
import app.tournament.TournamentIdProvider;

final class MastercardPlayersFactory {

	@NonNull
	static MastercardPlayersFactory create(@NonNull FragmentActivity activity, @NonNull PlayersView view) {
		// The model and factories get the application context; only the navigator receives the
		// activity itself.
		Context applicationContext = activity.getApplicationContext();

		AppComponent2 appComponent = AppComponent.getInstance(applicationContext);

		MastercardClient mastercardClient = appComponent.getMastercardClient();
		TournamentIdProvider tournamentIdProvider = appComponent.getTournamentIdProvider();
		ContentSource contentSource = appComponent.getContentSource();

		MastercardPlayersModel model = new MastercardPlayersModel(mastercardClient, tournamentIdProvider, contentSource);

		DefaultItemsFactory itemsFactory = new DefaultItemsFactory(applicationContext);

		DefaultMessageMaker fansResources = new DefaultMessageMaker(applicationContext);

		Navigator navigator = Routers.createNavigator(activity);

		MastercardPlayersPresenter presenter = new MastercardPlayersPresenter(view, model, itemsFactory, navigator, fansResources);

		view.attachPresenter(presenter);

		return new MastercardPlayersFactory(view, presenter, model);
	}

	/**
	 * The view and presenter are only held here; only the view model has a getter.
	 */
	private final PlayersView view;

	private final PlayersPresenter presenter;

	private final PlayersViewModel viewModel;

	public PlayersViewModel getViewModel() {
		return viewModel;
	}

	private MastercardPlayersFactory(PlayersView view, PlayersPresenter presenter, PlayersViewModel viewModel) {
		this.view = view;
		this.presenter = presenter;
		this.viewModel = viewModel;
	}
}
