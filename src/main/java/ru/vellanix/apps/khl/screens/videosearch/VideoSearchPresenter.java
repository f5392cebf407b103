/*
 * Drives the video search screen: while started it combines all six filter values from the model
 * into the row list and the reset and search button states, and on user actions it reads the
 * current values once and asks the navigator to open a selector or the search results.
 * Subscriptions made in start live in startSubscriptions and one-shot snapshots in subscriptions;
 * stop clears both, and start can be called again afterwards. A reset goes straight to the model,
 * whose relays then re-render the screen through the running combination.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;

import rx.subscriptions.CompositeSubscription;
import rx.android.ErrorLogger;

import navigation.Navigator;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import rx.Subscription;
import rx.Observable;

final class VideoSearchPresenter
    implements VideoSearchPresenterContract
{
    private final VideoSearchView view;
    private final VideoSearchModelContract model;
    private final FilterItemsBuilder filterItemsBuilder;
    private final Navigator searchRepository;
    private final CompositeSubscription startSubscriptions = new CompositeSubscription();
    /**
     * Each action adds a one-shot subscription here; they stay in the composite until stop clears
     * it.
     */
    private final CompositeSubscription subscriptions= new CompositeSubscription();

    @SuppressWarnings("WeakerAccess")
    public VideoSearchPresenter(VideoSearchView view, VideoSearchModelContract model, FilterItemsBuilder filterItemsBuilder, Navigator searchRepository) {
        this.view = view;
        this.model = model;
        this.filterItemsBuilder = filterItemsBuilder;
        this.searchRepository = searchRepository;
    }

    @Override
    public void start() {
        observeFilterState();
    }

    @Override
    public void stop() {
        startSubscriptions.clear();
        subscriptions.clear();
    }

    @Override
    public void onLoadMoreRequested() {
        final Observable<Set> typesSource = model.getLoadingState();
        final Observable<SimpleDate> dateFromSource = model.getRefreshState();
        final Observable<SimpleDate> dateToSource = model.getFilters();
        final Observable<Set> playersSource = model.getErrorState();
        final Observable<Set> teamsSource = model.getEmptyState();
        final Observable<String> titleSource = model.getVideos();

        // combineLatest over replaying relays emits as soon as it is subscribed, and take(1) keeps
        // only that first snapshot, so a click yields one navigation with the values current at
        // that moment.
        final Observable<VideoFilter> searchSource = Observable.combineLatest(
            typesSource,
            dateFromSource,
            dateToSource,
            playersSource,
            teamsSource,
            titleSource,
            VideoSearchPresenter::buildSearchQuery
        ).take(1);

        final Subscription subscription = searchSource
            .subscribe(searchRepository::showVideoSearchResults, ErrorLogger::onError);

        subscriptions.add(subscription);
    }

    @Override
    public void onRetryClick() {
        model.reset();
    }

    @Override
    public void onItemClick(FilterItem item) {
        final String id = item.getId();
        // Routes on the row id; an id not listed here throws AssertionFailure, so every id in
        // FilterItem needs a case.
        switch (id) {
            case FilterItem.ID_DATE:
                observeDates(); break;
            case FilterItem.ID_PLAYER:
                observePlayers(); break;
            case FilterItem.ID_TEAM:
                observeTeams(); break;
            case FilterItem.ID_TITLE:
                observeTitle(); break;
            case FilterItem.ID_VIDEO_TYPE:
                observeTypes(); break;
            default:
                throw new AssertionFailure();
        }
    }

    private void observePlayers() {
        final Observable<Set> source = model.getEmptyState();
        // take(1) reads only the current value, so the selector opens once per click and later
        // changes do not reopen it.
        final Subscription subscription = source
            .take(1)
            .subscribe(searchRepository::showPlayerSelector, ErrorLogger::onError);
        subscriptions.add(subscription);
    }

    private void observeTeams() {
        final Observable<Set> source = model.getErrorState();
        final Subscription subscription = source
            .take(1)
            .subscribe(searchRepository::showVideoSearchTeamSelector, ErrorLogger::onError);
        subscriptions.add(subscription);
    }

    private void observeTypes() {
        final Observable<Set> source = model.getLoadingState();
        final Subscription subscription = source
            .take(1)
            .subscribe(searchRepository::showVideoTypeSelector, ErrorLogger::onError);
        subscriptions.add(subscription);
    }

    private void observeDates() {
        final Observable<SimpleDate> refreshSource = model.getRefreshState();
        final Observable<SimpleDate> filterSource = model.getFilters();
        final Subscription subscription = Observable.combineLatest(
            refreshSource.take(1),
            filterSource.take(1),
            this::updateDateRange
        )
        .subscribe(ErrorLogger::onNext, ErrorLogger::onError);
        subscriptions.add(subscription);
    }

    private void observeTitle() {
        final Observable<String> source = model.getVideos();
        final Subscription subscription = source
            .take(1)
            .subscribe(searchRepository::showTitleFilter, ErrorLogger::onError);
        subscriptions.add(subscription);
    }

    private void observeFilterState() {
        final Observable<SimpleDate> dateFromSource = model.getRefreshState();
        final Observable<SimpleDate> dateToSource = model.getFilters();
        final Observable<String> titleSource = model.getVideos();
        final Observable<Set> playersSource = model.getErrorState();
        final Observable<Set> teamsSource = model.getEmptyState();
        final Observable<Set> videoTypesSource = model.getLoadingState();

        // Re-renders on every change of any filter; the first render happens on subscription
        // because all six relays already hold values.
        final Subscription subscription = Observable.combineLatest(
            dateFromSource,
            dateToSource,
            titleSource,
            playersSource,
            teamsSource,
            videoTypesSource,
            this::renderFilters
        )
        .subscribe(ErrorLogger::onNext, ErrorLogger::onError);

        startSubscriptions.add(subscription);
    }

    /**
     * Parameter order must match the source order in onLoadMoreRequested. Empty sets, NO_DATE and
     * an empty or null title all become null, e.g. no types, a NO_DATE start, a set end date and
     * an empty title give a filter with null types, null start, that end date and null title.
     */
    private static VideoFilter buildSearchQuery(
        @NonNull Set videoTypes,
        @Nullable SimpleDate dateFrom,
        @Nullable SimpleDate dateTo,
        @NonNull Set players,
        @NonNull Set teams,
        @NonNull String title
    ) {
        final Set targetVideoTypes;
        if (videoTypes == null || videoTypes.isEmpty()) {
            targetVideoTypes = null;
        } else {
            targetVideoTypes = videoTypes;
        }

        final SimpleDate searchDateFrom;
        if (dateFrom == SimpleDate.NO_DATE) {
            searchDateFrom = null;
        } else {
            searchDateFrom = dateFrom;
        }

        final SimpleDate searchDateTo;
        if (dateTo == SimpleDate.NO_DATE) {
            searchDateTo = null;
        } else {
            searchDateTo = dateTo;
        }

        final Set searchPlayers;
        if (players == null || players.isEmpty()) {
            searchPlayers = null;
        } else {
            searchPlayers = players;
        }

        final Set searchTeams;
        if (teams == null || teams.isEmpty()) {
            searchTeams = null;
        } else {
            searchTeams = teams;
        }

        final String searchTitle;
        if (TextUtils.isEmpty(title)) {
            searchTitle = null;
        } else {
            searchTitle = title;
        }

        return new VideoFilter(targetVideoTypes, searchDateFrom, searchDateTo, searchPlayers, searchTeams, searchTitle);
    }

    /**
     * Returns this only because combineLatest needs a value to emit; that value is passed to
     * ErrorLogger.onNext.
     */
    private Object renderFilters(SimpleDate dateFrom, SimpleDate dateTo, String title, Set players, Set teams, Set videoTypes) {
        final List<FilterItem> items = filterItemsBuilder.buildItems(dateFrom, dateTo, title, players, teams, videoTypes);
        view.showVideos(items);

        final SimpleDate dateNoDate = SimpleDate.NO_DATE;
        final boolean active;
        // active is false only when both dates are NO_DATE, the title is null or empty and all
        // three sets are empty; any other state shows the reset button.
        if ((dateFrom == dateNoDate && dateTo == dateNoDate) && TextUtils.isEmpty(title) && players.isEmpty() && teams.isEmpty() && videoTypes.isEmpty()) {
            active = false;
        } else {
            active = true;
        }

        view.showProgress(active);
        final boolean emptyArea = model.isDateRangeValid(dateFrom, dateTo);
        // The search button needs both a valid range and at least one filter: a start after the
        // end hides it, while a start date alone shows it, since a missing end counts as valid.
        final boolean newBehaviour = emptyArea && active;

        view.showEmptyState(newBehaviour);
        return this;
    }

    private Object updateDateRange(@Nullable SimpleDate dateFrom, @Nullable SimpleDate dateTo) {

        final SimpleDate dateNoDate = SimpleDate.NO_DATE;
        final SimpleDate finalDateFrom;
        // NO_DATE becomes null, so the date selector receives null for each unset end of the
        // range.
        if (dateFrom == dateNoDate) {
            finalDateFrom = null;
        } else {
            finalDateFrom = dateFrom;
        }

        final SimpleDate finalDateTo;
        if (dateTo == dateNoDate) {
            finalDateTo = null;
        } else {
            finalDateTo = dateTo;
        }

        searchRepository.showDateRangeSelector(finalDateFrom, finalDateTo);
        return this;
    }
}
