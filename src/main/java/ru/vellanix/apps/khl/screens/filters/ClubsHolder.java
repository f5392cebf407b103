/*
 * Shows the filter's clubs in a two-column grid. bind sets the layout and adapter, and until teams
 * have loaded once it fetches the cached status, turns it into a sorted team array with
 * TeamSorter, and gives that to the adapter. Selection passes straight through the adapter, which
 * outlives bind and unbind, so loaded teams stay across rebinding.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import app.di.AppComponent;
import app.filter.FilterListener;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The club list of the filter screen: loads the teams once, shows them in two columns grouped by
 * division, and passes selection changes to the selection listener.
 */
final class ClubsHolder {

  private final KhlApi api;
  private final ClubSelectionAdapter adapter = new TeamFilterAdapter();

  private RecyclerView clubsView;
  private ErrorMessenger errorMessenger;
  private Subscription subscription;
  private boolean teamsLoaded;

  ClubsHolder(Context context) {
    this.api = AppComponent.getInstance(context).getApiClient();
  }

  void setSelected(Set selected) {
    adapter.setSelected(selected);
  }

  void setSelectionListener(FilterListener listener) {
    adapter.setSelectionListener(listener);
  }

  void setErrorMessenger(ErrorMessenger errorMessenger) {
    this.errorMessenger = errorMessenger;
  }

  void bind(View view) {
    clubsView = (RecyclerView) view;
    GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Division headers take the whole row, clubs one column each.
        return adapter.getItemViewType(position) == TeamFilterAdapter.ViewType.HEADER.ordinal() ? 2 : 1;
      }
    });
    clubsView.setLayoutManager(layoutManager);
    clubsView.addItemDecoration(new FilterDividerDecoration(view.getContext()));
    clubsView.setAdapter(adapter);
    if (!teamsLoaded) {
      loadTeams();
    }
  }

  void unbind() {
    // Cancelling means no response arrives after the view is gone; teamsLoaded then stays false,
    // so the next bind fetches again.
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
    // Requires an earlier bind, since clubsView is used without a null check.
    clubsView.setAdapter(null);
    clubsView = null;
    errorMessenger = null;
  }

  private void loadTeams() {
    subscription = api.fetchStatusCached()
        .map(new TeamSorter())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onTeamsLoaded, this::onLoadError);
  }

  private void onTeamsLoaded(Team[] teams) {
    // Only a success sets this; after it, bind never fetches again for this holder.
    teamsLoaded = true;
    adapter.setTeams(teams);
  }

  private void onLoadError(Throwable error) {
    // The messenger's retry calls loadTeams again; with no messenger, the next bind retries
    // because teamsLoaded is still false.
    subscription = null;
    if (errorMessenger != null) {
      errorMessenger.showError(error, this::loadTeams);
    }
  }
}
