package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.api.MatchesState;

import selection.SelectedTeamSource;
import app.team.TeamSource;

import ym.f_2;
import ym.j_2;
import ym.n_2;

/**
 * Combines ongoing matches, selection changes and the selected team's links into the menu item
 * list.
 */
final class MenuModel implements MenuPresenterContract {

    private static final Object CHANGE_SIGNAL = new Object();
    private static final List EMPTY_LIST = Collections.emptyList();
    private final MenuItemSource catalog;
    private final MastercardOngoingMatchesProvider api;
    private final AvailabilityChecker sessionProvider;
    private final TournamentLoader tournamentSource;
    private final SelectedTeamSource seasonSource;
    private final TeamSource settingsSource;

    private final ec.a_2 uriSubject = ec.a_2.q1();
    /**
     * Starts with a signal so the combined stream emits before any item is ever selected.
     */
    private final ec.a_2 changeSubject = ec.a_2.r1(CHANGE_SIGNAL);

    /**
     * Volatile because it is written from the UI and read while building items on stream threads.
     */
    private volatile int section;
    private final pn.b_2 subscriptions = new pn.b_2();

    public MenuModel(MenuItemSource catalog,
                     MastercardOngoingMatchesProvider api,
                     AvailabilityChecker sessionProvider,
                     TournamentLoader tournamentSource,
                     SelectedTeamSource seasonSource,
                     TeamSource settingsSource) {
        this.catalog = catalog;
        this.api = api;
        this.sessionProvider = sessionProvider;
        this.tournamentSource = tournamentSource;
        this.seasonSource = seasonSource;
        this.settingsSource = settingsSource;
    }

    private void subscribeToData() {
        // Rebuilds the item list whenever matches, the selection signal or the team links change;
        // results go to uriSubject.
        n_2 subscription = f_2
                .l(
                        loadRemoteList(),
                        changeSubject,
                        observeSeasonId(),
                        (matches, signal, uris) -> buildMenuItems((List) matches, signal, (UriPair) uris)
                )
                .N0(uriSubject::d);
        subscriptions.a(subscription);
    }

    private f_2 loadRemoteList() {
        f_2 mapped = api.observeState()
                .k0(state -> extractList((MatchesState) state));
        // Emits an empty list first so the menu can render before the first matches state arrives.
        f_2 startWithEmpty = f_2.h0(EMPTY_LIST)
                .t(mapped);
        return startWithEmpty
                .x(1L, TimeUnit.MILLISECONDS);
    }

    private f_2 observeSeasonId() {
        return seasonSource.observeSelectedTeam()
                .a0(id -> loadUriPair((Integer) id));
    }

    private j_2 loadUriPair(int id) {
        // Integer.MIN_VALUE means no team is selected: emit an invalid pair with empty links
        // instead of loading.
        if (id == Integer.MIN_VALUE) return j_2.p(new UriPair(
                false,
                Uri.EMPTY,
                Uri.EMPTY
        ));

        j_2 about = settingsSource.aboutUri(id);
        j_2 tickets = settingsSource.ticketsUri(id);
        // Both link lookups must succeed; the pair is built from about as first and tickets as
        // second.
        return j_2.H(about, tickets, (first, second) -> createPair((Uri) first, (Uri) second));
    }

    private static UriPair createPair(Uri a, Uri b) {
        return new UriPair(true, a, b);
    }

    private void emitChange() {
        changeSubject.d(CHANGE_SIGNAL);
    }

    @Override
    public f_2 observeItems() {
        return observeSeasonId().k0(uriPair -> firstOf((UriPair) uriPair));
    }

    private static Uri firstOf(UriPair uriPair) {
        return uriPair.first;
    }

    @Override
    public f_2 observeTitle() {
        return observeSeasonId().k0(uriPair -> secondOf((UriPair) uriPair));
    }

    private static Uri secondOf(UriPair uriPair) {
        return uriPair.second;
    }

    @Override
    public f_2 observeSelection() {
        return tournamentSource.getCurrentTournament().I();
    }

    @Override
    public f_2 observeTournament() {
        return uriSubject.u0();
    }

    @Override
    public int getSelectedItem() {
        return section;
    }

    /**
     * Invalid sections are ignored without emitting a change, so the highlight stays on the last
     * real screen.
     */
    @Override
    public void selectItem(int section) {
        if (isValidSection(section)) {
            this.section = section;
            emitChange();
        }
    }

    // Sections that only open an external link never become the selected one
    public boolean isValidSection(int section) {
        return section != 6
                        && section != 14
                        && section != 15;
    }

    @Override
    public void onRefresh() {
        api.requestRefresh();
    }

    @Override
    public void onRetry() {
        api.requestRefresh();
    }

    @Override
    public f_2 observeState() {
        return seasonSource.observeSelectedTeam();
    }

    private List buildMenuItems(List matches,
                                Object signal,
                                UriPair uris) {
        boolean login = sessionProvider.isAvailable();
        return catalog.getMenuItems(
                section,
                login,
                matches,
                uris.valid,
                uris.first,
                uris.second
        );
    }

    @Override
    public void start() {
        subscribeToData();
    }

    @Override
    public void stop() {
        subscriptions.b();
    }

    /**
     * A null match list becomes empty so buildMenuItems never gets null.
     */
    private static List extractList(MatchesState it) {
        List list = it.ongoingMatches;
        return list == null ? EMPTY_LIST : list;
    }

    private static final class UriPair {

        final boolean valid;
        Uri first;
        Uri second;

        public UriPair(boolean valid, Uri first, Uri second) {
            super();
            this.valid = valid;
            this.first = first;
            this.second = second;
        }
    }
}
