/*
 * Shows a club's stats tab as a list. The adapter is given team, season and tournament together
 * whenever any of them changes. onCreate takes the API client, analytics and current tournament,
 * then starts loading the season. setTeam may arrive before or after onCreate, so it loads the
 * season only when the API exists and no season is held yet. The season is the first status entry
 * whose name matches the tournament's season, ignoring case.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ClubAnalytics;
import app.di.AppComponent;
import app.di.AppComponent2;

import rx.Observable;
import rx.Subscription;
import rx.android.ErrorLogger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.club.ClubTabFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * The club's "Stats" tab: the team's stat rows at once, and the playoff, conference,
 * championship and division tables once the current season is loaded. The instance is retained,
 * so team and season outlive a configuration change.
 */
public final class ClubStats extends ClubTabFragment {

    /**
     * The adapter is final and, with the retained instance, survives view recreation; each
     * onCreateView attaches it to the new RecyclerView.
     */
    private final StatsAdapter adapter = new StatsAdapter();

    private Team team;
    private Tournament tournament;
    private Season season;

    private KhlApi api;
    private ClubAnalytics analytics;
    /**
     * Non-null only while the season request is in flight.
     */
    private Subscription subscription;
    /**
     * Set once the club view is tracked and never reset, so a retained instance tracks only the
     * first team it sends, even if setTeam later gives another.
     */
    private boolean teamSent;

    public ClubStats() {
        setRetainInstance(true);
    }

    @Override
    public void setTeam(Team team) {
        this.team = team;
        adapter.setData(team, season, tournament);
        // api is null before onCreate, so an early setTeam leaves the request to onCreate; once a
        // season is held nothing is fetched again.
        if (season == null && api != null) {
            loadSeason();
        }
        // Both setTeam and onCreate call this because either may come last; whichever finds both
        // team and analytics set sends the event.
        sendTeamToAnalytics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent2 appComponent = AppComponent.getInstance(getContext());
        analytics = new ClubAnalytics(appComponent.getDeviceIdProvider());
        api = appComponent.getApiClient();
        tournament = AndroidUtils.getCurrentTournament(getContext());

        if (season == null) {
            loadSeason();
        }
        sendTeamToAnalytics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView contentView = new RecyclerView(inflater.getContext());
        contentView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        contentView.setAdapter(adapter);
        return contentView;
    }

    /**
     * Detaching the adapter lets the retained adapter drop its link to the destroyed RecyclerView
     * before a new view takes it.
     */
    @Override
    public void onDestroyView() {
        ((RecyclerView) getView()).setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops a pending season request so no result reaches a destroyed fragment; clearing api
        // keeps a later setTeam from starting a new one.
        cancelSubscription();
        api = null;
        super.onDestroy();
    }

    /**
     * Takes the status season whose name matches the current tournament's season.
     */
    private void loadSeason() {
        // A non-null subscription means a request is already running, so repeated setTeam calls
        // start at most one request.
        if (subscription == null) {
            // The status list is flattened into single seasons and takeFirst stops at the first
            // match, so only one season reaches setSeason.
            subscription = api.fetchStatus()
                    .flatMap(Observable::from)
                    .takeFirst(this::isCurrentSeason)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setSeason, this::onLoadError);
        }
    }

    private Boolean isCurrentSeason(Season s) {
        return s.getSeason().equalsIgnoreCase(tournament.getSeason());
    }

    private void setSeason(Season season) {
        // Clearing the subscription first lets a later loadSeason start again; with the season now
        // held, setTeam will not call it.
        cancelSubscription();
        this.season = season;
        adapter.setData(team, season, tournament);
    }

    private void onLoadError(Throwable error) {
        // The tables stay out; the next setTeam tries again.
        cancelSubscription();
        ErrorLogger.onError(error);
    }

    private void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void sendTeamToAnalytics() {
        // analytics is null before onCreate and team before setTeam; teamSent makes later calls do
        // nothing.
        if (!teamSent && team != null && analytics != null) {
            teamSent = true;
            analytics.trackClubStats(team);
        }
    }
}
