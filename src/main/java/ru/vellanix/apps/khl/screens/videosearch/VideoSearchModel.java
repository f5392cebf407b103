/*
 * Holds the current search filter values in six BehaviorRelays, each starting from an empty
 * default, and updates them from five selector result bridges subscribed in the constructor. Null
 * parts of a result are replaced by the defaults, and the relays replay their latest value, so any
 * subscriber gets the full current state at once. The getters hand out these relays as observables
 * under the names the contract gives them, reset pushes every default again, and destroy ends the
 * bridge subscriptions; start and stop do nothing.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import java.util.Collections;
import java.util.Set;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorResultBridge;
import ru.vellanix.apps.khl.screens.playerselector.PlayerSelectorResultBridge;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterResultBridge;

import app.ixvatro.VideoTypeSelectorResultBridge;

import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorResultBridge;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class VideoSearchModel
    implements VideoSearchModelContract
{
    /**
     * Defaults are NO_DATE for dates, an empty string for the title and empty sets for the rest;
     * code that tests whether a filter is set compares against these exact values, the dates by
     * identity.
     */
    private final BehaviorRelay<SimpleDate> dateFrom = BehaviorRelay.create(SimpleDate.NO_DATE);
    private final BehaviorRelay<SimpleDate> dateTo = BehaviorRelay.create(SimpleDate.NO_DATE);
    private final BehaviorRelay<String> titleFilter = BehaviorRelay.create("");
    private final BehaviorRelay<Set> playersFilter = BehaviorRelay.create(Collections.emptySet());
    private final BehaviorRelay<Set> teamsFilter = BehaviorRelay.create(Collections.emptySet());
    private final BehaviorRelay<Set> typesFilter = BehaviorRelay.create(Collections.emptySet());

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final DateRangeSelectorResultBridge dateRangeSelector;
    private final PlayerSelectorResultBridge teamsSource;
    private final VideoTypeSelectorResultBridge typesSource;
    private final VideoSearchTeamSelectorResultBridge playersSource;
    private final TitleFilterResultBridge titleFilterSource;

    @SuppressWarnings("WeakerAccess")
    public VideoSearchModel(DateRangeSelectorResultBridge dateRangeSelector,
                            TitleFilterResultBridge titleFilterSource,
                            VideoSearchTeamSelectorResultBridge playersSource,
                            PlayerSelectorResultBridge teamsSource,
                            VideoTypeSelectorResultBridge typesSource) {
        this.dateRangeSelector = dateRangeSelector;
        this.titleFilterSource = titleFilterSource;
        this.playersSource = playersSource;
        this.teamsSource = teamsSource;
        this.typesSource = typesSource;
        // Subscribing in the constructor means bridge results are received from creation until
        // destroy, independent of start and stop.
        subscribe();
    }

    private void subscribe() {
        Subscription subscription;
        subscription = dateRangeSelector.observeResult()
            .subscribe(this::onDateRangeChanged, ErrorLogger::onError);
        subscriptions.add(subscription);

        subscription = titleFilterSource.observeTitle()
            .subscribe(r -> onTitleChanged((TitleFilterResultBridge.Result) r), e -> ErrorLogger.onError((Throwable) e));
        subscriptions.add(subscription);

        subscription = playersSource.results()
            .subscribe(this::onPlayersChanged, ErrorLogger::onError);
        subscriptions.add(subscription);

        subscription = teamsSource.observeResults()
            .subscribe(this::onTeamsChanged, ErrorLogger::onError);
        subscriptions.add(subscription);

        subscription = typesSource.getResults()
            .subscribe(this::onTypesChanged, ErrorLogger::onError);
        subscriptions.add(subscription);
    }

    private void onDateRangeChanged(DateRangeSelectorResultBridge.Result result) {
        final SimpleDate result2 = result.getStartDate();
        final SimpleDate finalDateFrom;
        if (result2 == null) {
            finalDateFrom = SimpleDate.NO_DATE;
        } else {
            finalDateFrom = result2;
        }

        // The two dates are published one after another, so a subscriber combining both sees an
        // intermediate state with the new start and the old end before the new end arrives.
        dateFrom.call(finalDateFrom);

        final SimpleDate result1 = result.getEndDate();
        final SimpleDate finalDateTo;
        if (result1 == null) {
            finalDateTo = SimpleDate.NO_DATE;
        } else {
            finalDateTo = result1;
        }

        dateTo.call(finalDateTo);
    }

    private void onPlayersChanged(VideoSearchTeamSelectorResultBridge.Result result) {
        // A null id set becomes the empty set, so the relays never hold null; the other handlers
        // do the same for their values.
        final Set set = result.getSelectedTeamIds();
        final Set finalSet;
        if (set == null) {
            finalSet = Collections.emptySet();
        } else {
            finalSet = set;
        }

        playersFilter.call(finalSet);
    }

    private void onTeamsChanged(PlayerSelectorResultBridge.Result result) {
        final Set set = result.getPlayerIds();
        final Set finalSet;
        if (set == null) {
            finalSet = Collections.emptySet();
        } else {
            finalSet = set;
        }

        teamsFilter.call(finalSet);
    }

    private void onTypesChanged(VideoTypeSelectorResultBridge.Result result) {
        final Set set = result.getVideoTypeIds();
        final Set finalSet;
        if (set == null) {
            finalSet = Collections.emptySet();
        } else {
            finalSet = set;
        }

        typesFilter.call(finalSet);
    }

    private void onTitleChanged(TitleFilterResultBridge.Result result) {
        final String title = result.getTitle();
        final String finalTitle;
        if (title == null) {
            finalTitle = "";
        } else {
            finalTitle = title;
        }

        titleFilter.call(finalTitle);
    }

    @Override
    public void start() {
        // Empty.
    }

    @Override
    public void stop() {
        // Empty.
    }

    @Override
    public void destroy() {
        // clear unsubscribes from all bridges but leaves the composite usable.
        subscriptions.clear();
    }

    @Override
    public Observable<SimpleDate> getRefreshState() {
        // getRefreshState returns the start-date relay; the following getters map in order to the
        // end date, title, players, teams and types relays.
        return dateFrom;
    }

    @Override
    public Observable<SimpleDate> getFilters() {
        return dateTo;
    }

    @Override
    public Observable<String> getVideos() {
        return titleFilter;
    }

    @Override
    public Observable<Set> getErrorState() {
        return playersFilter;
    }

    @Override
    public Observable<Set> getEmptyState() {
        return teamsFilter;
    }

    @Override
    public Observable<Set> getLoadingState() {
        return typesFilter;
    }

    /**
     * Returns true when either date is null or NO_DATE and defers to isBefore only when both are
     * real dates, e.g. start NO_DATE with any end gives true.
     */
    @Override
    public boolean isDateRangeValid(SimpleDate startDateValue, SimpleDate endDateValue) {
        // when both dates are set, the start date must be before the end date
        return startDateValue == null || startDateValue == SimpleDate.NO_DATE || endDateValue == null || endDateValue == SimpleDate.NO_DATE ||  startDateValue.isBefore(endDateValue);
    }

    @Override
    public void reset() {
        // Each call emits at once to current subscribers, so a subscriber combining all six sees
        // six successive updates, the last being the fully cleared state.
        dateFrom.call(SimpleDate.NO_DATE);
        dateTo.call(SimpleDate.NO_DATE);
        titleFilter.call("");
        playersFilter.call(Collections.emptySet());
        teamsFilter.call(Collections.emptySet());
        typesFilter.call(Collections.emptySet());
    }
}
