/*
 * Builds the voting screen's object graph from app-wide services. create takes the dependency
 * container for the application context and assembles the model from the event id, ongoing-matches
 * provider, server clock, client, content source and a vote helper. It then builds the presenter
 * around the view, model, item mapper, navigator and message maker. The view is attached to that
 * presenter before the component is returned, and the component keeps the view, presenter and
 * model for callers.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.analytics.PricelessLeagueAnalytics;

import ru.vellanix.apps.khl.screens.mastercard.helpers.votehelper.MastercardVoteHelper;
import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

import app.content.ContentSource;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import app.common.HasId;

import app.di.AppComponent;
import app.di.AppComponent2;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.storage.PreferencesStorage;

import time.clock.ServerClock;

final class VotingComponent {

  static VotingComponent create(@NonNull FragmentActivity activity,
      @NonNull VotingView view, @NonNull VotingParameters parameters) {
    // Helpers get the application context, so they hold no reference to the activity itself.
    Context context = activity.getApplicationContext();
    AppComponent2 appComponent = AppComponent.getInstance(context);
    int eventId = parameters.getEventId();
    final MastercardOngoingMatchesProvider source = appComponent.getOngoingMatchesProvider();
    MastercardClient client = appComponent.getMastercardClient();
    PreferencesStorage storage = PreferencesStorage.getInstance();
    HasId identity = appComponent.getDeviceIdProvider();
    PricelessLeagueAnalytics analytics = new PricelessLeagueAnalytics(identity);
    // The vote helper gets its own analytics helper, built on the providers factory's device id
    // provider.
    final MastercardVoteHelper authorisation = new MastercardVoteHelper(context, client, storage, new MastercardAnalyticsHelper(KhlProvidersFactory.getInstance(context).deviceIdProvider()));
    final ServerClock clock = ServerClock.getInstance();
    final ContentSource contentSource = appComponent.getContentSource();
    final MastercardVotingModel model = new MastercardVotingModel(eventId, source, clock, client,
        contentSource, authorisation);
    final DefaultMessageMaker fansResources = new DefaultMessageMaker(context);
    Resources resources = context.getResources();
    // VotingItemsMapper serves as the presenter's filter, turning a match and its players into
    // list rows.
    final VotingPlayersFilter filter = new VotingItemsMapper(resources);
    Navigator navigator = Routers.createNavigator(activity);
    final MastercardVotingPresenter presenter = new MastercardVotingPresenter(view, model, filter,
        navigator, fansResources);
    // The view is attached before the component is returned, so callers always receive a view
    // already wired to its presenter.
    view.attachPresenter(presenter);
    return new VotingComponent(view, presenter, model);
  }

  private final VotingView view;
  private final VotingMatchPresenter presenter;
  /**
   * Holds the MastercardVotingModel built in create, typed here as VotingPresenter.
   */
  private final VotingPresenter model;

  private VotingComponent(VotingView view, VotingMatchPresenter presenter,
      VotingPresenter model) {
    this.view = view;
    this.presenter = presenter;
    this.model = model;
  }

  public VotingPresenter getModel() {
    return model;
  }

  public VotingMatchPresenter getPresenter() {
    return presenter;
  }
}
