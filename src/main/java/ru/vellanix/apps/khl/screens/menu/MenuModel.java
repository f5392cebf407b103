/*
 * Builds the menu item list and exposes the team links and the current tournament as Rx streams.
 * start subscribes to a combineLatest of ongoing matches, a change signal and the team's URI pair.
 * Each combination is turned into items by the catalog, using the current section, login
 * availability and the cached geo error, and the items are pushed into uriSubject, which
 * observeTournament hands to the presenter. selectItem updates the section and fires the change
 * signal, so the list is rebuilt. Every start adds a subscription that only stop removes.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

import customization.CustomizationProvider;
import app.team.TeamSource;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.jakewharton.rxrelay.BehaviorRelay;

final class MenuModel implements MenuPresenterContract {

    /**
     * The object pushed through changeSubject carries no data; it only means "rebuild now".
     */
    private static final Object CHANGE_SIGNAL = new Object();
    private static final List EMPTY_LIST = Collections.emptyList();
    private final MenuItemSource catalog;
    private final MastercardOngoingMatchesProvider api;
    private final AvailabilityChecker sessionProvider;
    private final TournamentLoader tournamentSource;
    private final CustomizationProvider seasonSource;
    private final TeamSource settingsSource;

    /**
     * Holds the most recently built item list, so a new subscriber gets it at once.
     */
    private final BehaviorRelay uriSubject = BehaviorRelay.create();
    /**
     * Seeded with CHANGE_SIGNAL so combineLatest does not wait for the first selectItem before
     * emitting.
     */
    private final BehaviorRelay changeSubject = BehaviorRelay.create(CHANGE_SIGNAL);

    /**
     * Written by selectItem on the caller's thread and read in buildMenuItems on whatever thread
     * the combined stream emits on.
     */
    private volatile int section;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MenuModel(MenuItemSource catalog,
                     MastercardOngoingMatchesProvider api,
                     AvailabilityChecker sessionProvider,
                     TournamentLoader tournamentSource,
                     CustomizationProvider seasonSource,
                     TeamSource settingsSource) {
        this.catalog = catalog;
        this.api = api;
        this.sessionProvider = sessionProvider;
        this.tournamentSource = tournamentSource;
        this.seasonSource = seasonSource;
        this.settingsSource = settingsSource;
    }

    private void subscribeToData() {
        // combineLatest emits once every source has produced a value, then again whenever any one
        // of them changes.
        Subscription subscription = Observable
                .combineLatest(
                        loadRemoteList(),
                        changeSubject,
                        observeSeasonId(),
                        (matches, signal, uris) -> buildMenuItems((List) matches, signal, (UriPair) uris)
                )
                .subscribe(uriSubject::call, error -> { });
        subscriptions.add(subscription);
    }

    private Observable loadRemoteList() {
        Observable mapped = api.observeState()
                .map(state -> extractList(state));
        // Starting with an empty list lets the menu build before the first matches state arrives.
        Observable startWithEmpty = Observable.just(EMPTY_LIST)
                .concatWith(mapped);
        // If a state arrives within 1 ms of the empty list, only the state passes the debounce, so
        // the menu is not built twice in a row.
        return startWithEmpty
                .debounce(1L, TimeUnit.MILLISECONDS);
    }

    private Observable observeSeasonId() {
        return seasonSource.customizationTeamId()
                .flatMapSingle(id -> loadUriPair(id));
    }

    private Single loadUriPair(int id) {
        // Integer.MIN_VALUE stands for no team; the pair is marked invalid and both links are
        // Uri.EMPTY, which the presenter filters out by identity.
        if (id == Integer.MIN_VALUE) return Single.just(new UriPair(
                false,
                Uri.EMPTY,
                Uri.EMPTY
        ));

        Single about = settingsSource.aboutUri(id);
        Single tickets = settingsSource.ticketsUri(id);
        // zip emits one pair only after both lookups succeed; if either fails, the pair fails.
        return Single.zip(about, tickets, (first, second) -> createPair((Uri) first, (Uri) second));
    }

    private static UriPair createPair(Uri a, Uri b) {
        return new UriPair(true, a, b);
    }

    private void emitChange() {
        changeSubject.call(CHANGE_SIGNAL);
    }

    @Override
    public Observable observeItems() {
        // Each call starts a new chain on the team id source; the first URI is the about link.
        return observeSeasonId().map(uriPair -> firstOf((UriPair) uriPair));
    }

    private static Uri firstOf(UriPair uriPair) {
        return uriPair.first;
    }

    @Override
    public Observable observeTitle() {
        // The second URI of the pair is the tickets link.
        return observeSeasonId().map(uriPair -> secondOf((UriPair) uriPair));
    }

    private static Uri secondOf(UriPair uriPair) {
        return uriPair.second;
    }

    @Override
    public Observable observeSelection() {
        // Repeated equal tournaments are dropped, so the view only updates on a real change.
        return tournamentSource.getCurrentTournament().distinctUntilChanged();
    }

    @Override
    public Observable observeTournament() {
        // A slow consumer skips intermediate lists and receives only the newest one.
        return uriSubject.onBackpressureLatest();
    }

    @Override
    public int getSelectedItem() {
        return section;
    }

    @Override
    public void selectItem(int section) {
        // Ids that fail the check leave both the section and the list unchanged.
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
    public Observable observeState() {
        return seasonSource.customizationTeamId();
    }

    private List buildMenuItems(List matches,
                                Object signal,
                                UriPair uris) {
        // Login is read at build time and not observed, so a change shows only on the next
        // rebuild.
        boolean login = sessionProvider.isAvailable();
        CommonData commonData = CommonDataStorage.getCachedCommonData();
        return catalog.getMenuItems(
                section,
                login,
                matches,
                uris.valid,
                uris.first,
                uris.second,
                commonData == null ? null : commonData.getGeoError()
        );
    }

    @Override
    public void start() {
        subscribeToData();
    }

    @Override
    public void stop() {
        // clear unsubscribes but leaves the composite usable, so start can run again later.
        subscriptions.clear();
    }

    private static List extractList(MatchesState it) {
        List list = it.ongoingMatches;
        // A state with no ongoing matches list counts as an empty list.
        return list == null ? EMPTY_LIST : list;
    }

    /**
     * valid is false only for the no-team pair; first holds the about link and second the tickets
     * link.
     */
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
