/*
 * Fragment tab that lists a club's roster. A Team arrives through setTeam, possibly before
 * onCreate. Once both the team and the adapter exist, the team's players are sorted in an Rx chain
 * and delivered on the main thread to showPlayers, which stores them and fills the adapter. The
 * fragment is retained, so the adapter, team and sorted list outlive view recreation. A progress
 * view shows until the sorted list arrives, and the roster analytics event is sent at most once
 * per fragment instance.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import app.analytics.ClubAnalytics;

import rx.android.schedulers.AndroidSchedulers;

import navigation.Routers;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.screens.club.ClubTabFragment;

import rx.Observable;
import rx.Subscription;

public class ClubPlayers extends ClubTabFragment {

    @BindView(R.id.content_view)
    RecyclerView mContentView;

    @BindView(R.id.progress)
    View mProgress;

    private Unbinder unbinder;

    private PlayersAdapter adapter;

    private Team team;

    private boolean requested;

    /**
     * Sorted roster, null until the first sort completes; while it is null the progress view stays
     * visible.
     */
    private List players;

    private Subscription subscription;

    private ClubAnalytics presenter;

    public ClubPlayers() {
        // Retaining keeps the fields across configuration changes, so a recreated view reuses the
        // sorted list instead of sorting again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
            final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.club_players, parent, false);
        unbinder = ButterKnife.bind(this, rootView);

        setupRecycler(mContentView);
        updateVisibility();

        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppComponent2 appComponent = AppComponent.getInstance(getContext());
        presenter = new ClubAnalytics(appComponent.getDeviceIdProvider());

        adapter = new PlayersAdapter();
        adapter.setOnItemClickListener(this::openPlayer);

        // setTeam may already have run before onCreate, when the adapter did not exist and
        // subscribing was skipped, so that deferred work is picked up here.
        if (team != null) {
            if (players == null) {
                subscribeToPlayers(team);
            } else {
                adapter.setData(team, players);
            }
        }

        loadPlayers();
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before unbind sets mContentView to null, because the same
        // adapter is reused by the next view.
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        unsubscribe();
        // Unsubscribing first keeps a late sort result from refilling the adapter that is being
        // cleared here.
        adapter.setData(null, null);
        super.onDestroy();
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void setTeam(final Team team) {
        this.team = team;
        // Subscribes only when onCreate has already created the adapter, no roster is loaded yet
        // and no sort is pending. Otherwise onCreate or the earlier sort supplies the data.
        if (team != null && adapter != null && players == null && subscription == null) {
            subscribeToPlayers(team);
        }
        updateVisibility();
        loadPlayers();
    }

    private static int comparePlayers(final Player a, final Player b) {
        // Compares role ranks with AndroidUtils.compareAsc and uses the name only when that gives
        // 0. A goaltender (0) and a forward (2) never compare names, while two defenders (1 each)
        // are ordered by name.
        final int c = AndroidUtils.compareAsc(roleOrder(a.getRoleKey()), roleOrder(b.getRoleKey()));
        if (c != 0) {
            return c;
        }
        return a.getName().compareTo(b.getName());
    }

    private void setupRecycler(final RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        view.setAdapter(adapter);
    }

    private static int roleOrder(final Player.Role role) {
        // A missing role gets rank 3, after the three known ranks. Any role the switch below does
        // not handle throws.
        if (role == null) {
            return 3;
        }
        switch (role) {
            case GOALTENDER:
                return 0;
            case DEFENDER:
                return 1;
            case FORWARD:
                return 2;
        }

        throw new AssertionFailure();
    }

    private void loadPlayers() {
        final Team team = this.team;
        // The requested flag lets the roster event fire only once. Needing both the team and the
        // analytics helper means the event is sent by whichever of setTeam or onCreate completes
        // the pair.
        if (requested || team == null) {
            return;
        }
        final ClubAnalytics presenter = this.presenter;
        if (presenter == null) {
            return;
        }

        requested = true;
        presenter.trackClubRoster(team);
    }

    private void openPlayer(final int position) {
        final Player player = adapter.getItem(position);
        final PlayerParameters parameters = new PlayerParameters(player.getId(), team, null,
                false);
        Routers.createNavigator(getActivity()).showPlayerProfile(parameters);
    }

    private void showPlayers(final List players) {
        // Clearing the subscription field here lets setTeam see that no sort is pending.
        unsubscribe();
        this.players = players;
        adapter.setData(team, players);
        updateVisibility();
    }

    private void subscribeToPlayers(final Team team) {
        subscription = sortPlayers(team)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((scheduledPlayers) -> showPlayers((List) scheduledPlayers));
    }

    private Observable sortPlayers(final Team team) {
        // Emits each player, collects them into one list ordered by comparePlayers, and emits that
        // list once.
        return Observable.from(team.getPlayers())
                .toSortedList((a, b) -> comparePlayers(a, b));
    }

    private void updateVisibility() {
        // mProgress is null while no view is bound, so visibility is only changed between
        // onCreateView and onDestroyView.
        if (mProgress != null) {
            if (players == null) {
                mProgress.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.INVISIBLE);
            } else {
                mProgress.setVisibility(View.INVISIBLE);
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
