package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.analytics.PricelessLeagueAnalytics;

import auth.AuthorizationManager;

import app.content.ContentSource;

import fans.FansResources;

import app.common.HasId;

import injection.AppComponent;
import injection.AppComponentProvider;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.storage.PreferencesStorage;

import time.ServerClock;

/**
 * Wires the voting screen: model, row mapper, navigator and presenter; create also gives the view
 * its presenter.
 */
final class VotingComponent {

  static VotingComponent create(@NonNull FragmentActivity activity,
      @NonNull VotingView view, @NonNull VotingParameters parameters) {
    // The application context is used so long-lived objects hold no activity reference; only the
    // navigator gets the activity.
    Context context = activity.getApplicationContext();
    AppComponent appComponent = AppComponentProvider.get(context);
    int eventId = parameters.getEventId();
    final MastercardOngoingMatchesProvider source = appComponent.getOngoingMatchesProvider();
    MastercardClient client = appComponent.getMastercardClient();
    PreferencesStorage storage = PreferencesStorage.getInstance();
    HasId identity = appComponent.getIdentity();
    PricelessLeagueAnalytics analytics = new PricelessLeagueAnalytics(identity);
    // A new authorization manager and analytics object are built each time create is called.
    final AuthorizationManager authorisation = new AuthorizationManager(context, client, storage, analytics);
    final ServerClock clock = ServerClock.getInstance();
    final ContentSource contentSource = appComponent.getContentSource();
    final MastercardVotingModel model = new MastercardVotingModel(eventId, source, clock, client,
        contentSource, authorisation);
    final FansResources fansResources = new FansResources(context);
    Resources resources = context.getResources();
    final VotingPlayersFilter filter = new VotingItemsMapper(resources);
    Navigator navigator = Routers.createNavigator(activity);
    final MastercardVotingPresenter presenter = new MastercardVotingPresenter(view, model, filter,
        navigator, fansResources);
    // The presenter is attached before the component is returned, so the view has it before any
    // caller gets the component.
    view.setPresenter(presenter);
    return new VotingComponent(view, presenter, model);
  }

  private final VotingView view;
  private final VotingMatchPresenter presenter;
  private final VotingModel model;

  private VotingComponent(VotingView view, VotingMatchPresenter presenter,
      VotingModel model) {
    this.view = view;
    this.presenter = presenter;
    this.model = model;
  }

  public VotingModel getModel() {
    return model;
  }

  public VotingMatchPresenter getPresenter() {
    return presenter;
  }
}
