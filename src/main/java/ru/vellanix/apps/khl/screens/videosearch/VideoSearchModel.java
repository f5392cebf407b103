package ru.vellanix.apps.khl.screens.videosearch;

import java.util.Collections;
import java.util.Set;

import common.ErrorLogger;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorResultBridge;
import ru.vellanix.apps.khl.screens.playerselector.PlayerSelectorResultBridge;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterStore;

import app.ixvatro.IxvaTroResultHolder;

import filters.PlayersSource;

/**
 * Keeps the current value of every search filter. Each value replays its latest state to new
 * subscribers, and none of them is ever null.
 */
final class VideoSearchModel
    implements VideoSearchModelContract
{
    /**
     * NO_DATE and the empty string or set stand for "no filter", so consumers never have to handle
     * null.
     */
    private final ec.a_2<SimpleDate> dateFrom = ec.a_2.r1(SimpleDate.NO_DATE);
    private final ec.a_2<SimpleDate> dateTo = ec.a_2.r1(SimpleDate.NO_DATE);
    private final ec.a_2<String> titleFilter = ec.a_2.r1("");
    private final ec.a_2<Set> playersFilter = ec.a_2.r1(Collections.emptySet());
    private final ec.a_2<Set> teamsFilter = ec.a_2.r1(Collections.emptySet());
    private final ec.a_2<Set> typesFilter = ec.a_2.r1(Collections.emptySet());

    private final pn.b_2 subscriptions = new pn.b_2();

    private final DateRangeSelectorResultBridge dateRangeSelector;
    private final PlayerSelectorResultBridge teamsSource;
    private final IxvaTroResultHolder typesSource;
    private final PlayersSource playersSource;
    private final TitleFilterStore titleFilterSource;

    @SuppressWarnings("WeakerAccess")
    public VideoSearchModel(DateRangeSelectorResultBridge dateRangeSelector,
                            TitleFilterStore titleFilterSource,
                            PlayersSource playersSource,
                            PlayerSelectorResultBridge teamsSource,
                            IxvaTroResultHolder typesSource) {
        this.dateRangeSelector = dateRangeSelector;
        this.titleFilterSource = titleFilterSource;
        this.playersSource = playersSource;
        this.teamsSource = teamsSource;
        this.typesSource = typesSource;
        // Subscribes from the constructor, so selector results are collected from the start until
        // destroy.
        subscribe();
    }

    private void subscribe() {
        ym.n_2 subscription;
        subscription = dateRangeSelector.observeResult()
            .O0(this::onDateRangeChanged, ErrorLogger::log);
        subscriptions.a(subscription);

        subscription = titleFilterSource.observeTitle()
            .O0(this::onTitleChanged, ErrorLogger::log);
        subscriptions.a(subscription);

        subscription = playersSource.observeResult()
            .O0(this::onPlayersChanged, ErrorLogger::log);
        subscriptions.a(subscription);

        subscription = teamsSource.observeResults()
            .O0(this::onTeamsChanged, ErrorLogger::log);
        subscriptions.a(subscription);

        subscription = typesSource.observeResult()
            .O0(this::onTypesChanged, ErrorLogger::log);
        subscriptions.a(subscription);
    }

    /**
     * A missing start or end date becomes NO_DATE, which keeps the value non-null. Each bound is
     * published separately, so observers can briefly see a new start with the old end.
     */
    private void onDateRangeChanged(DateRangeSelectorResultBridge.Result result) {
        final SimpleDate result2 = result.getStartDate();
        final SimpleDate finalDateFrom;
        if (result2 == null) {
            finalDateFrom = SimpleDate.NO_DATE;
        } else {
            finalDateFrom = result2;
        }

        dateFrom.d(finalDateFrom);

        final SimpleDate result1 = result.getEndDate();
        final SimpleDate finalDateTo;
        if (result1 == null) {
            finalDateTo = SimpleDate.NO_DATE;
        } else {
            finalDateTo = result1;
        }

        dateTo.d(finalDateTo);
    }

    /**
     * A null selection becomes an empty set, the same as "no filter".
     */
    private void onPlayersChanged(PlayersSource.Result result) {
        final Set set = result.getSelected();
        final Set finalSet;
        if (set == null) {
            finalSet = Collections.emptySet();
        } else {
            finalSet = set;
        }

        playersFilter.d(finalSet);
    }

    private void onTeamsChanged(PlayerSelectorResultBridge.Result2 result) {
        final Set set = result.getSelected();
        final Set finalSet;
        if (set == null) {
            finalSet = Collections.emptySet();
        } else {
            finalSet = set;
        }

        teamsFilter.d(finalSet);
    }

    private void onTypesChanged(IxvaTroResultHolder.Result2 result) {
        final Set set = result.getSelected();
        final Set finalSet;
        if (set == null) {
            finalSet = Collections.emptySet();
        } else {
            finalSet = set;
        }

        typesFilter.d(finalSet);
    }

    private void onTitleChanged(TitleFilterStore.TitleFilterResult result) {
        final String title = result.getTitle();
        final String finalTitle;
        if (title == null) {
            finalTitle = "";
        } else {
            finalTitle = title;
        }

        titleFilter.d(finalTitle);
    }

    @Override
    public void start() {
        // Empty.
    }

    @Override
    public void stop() {
        // Empty.
    }

    /**
     * Ends every selector subscription; after this, the filter values stop changing.
     */
    @Override
    public void destroy() {
        subscriptions.b();
    }

    /**
     * These getter names do not match what they return: this one gives the start date, then the
     * end date, title, players, teams and types, in that order. Callers depend on this mapping.
     */
    @Override
    public ym.f_2<SimpleDate> getRefreshState() {
        return dateFrom;
    }

    @Override
    public ym.f_2<SimpleDate> getFilters() {
        return dateTo;
    }

    @Override
    public ym.f_2<String> getVideos() {
        return titleFilter;
    }

    @Override
    public ym.f_2<Set> getErrorState() {
        return playersFilter;
    }

    @Override
    public ym.f_2<Set> getEmptyState() {
        return teamsFilter;
    }

    @Override
    public ym.f_2<Set> getLoadingState() {
        return typesFilter;
    }

    @Override
    public boolean isDateRangeValid(SimpleDate startDateValue, SimpleDate endDateValue) {
        // when both dates are set, the start date must be before the end date
        return startDateValue == null || startDateValue == SimpleDate.NO_DATE || endDateValue == null || endDateValue == SimpleDate.NO_DATE ||  startDateValue.isBefore(endDateValue);
    }

    /**
     * Clears every filter to its "no filter" value. Each emission is separate, so observers
     * re-render once per field.
     */
    @Override
    public void reset() {
        dateFrom.d(SimpleDate.NO_DATE);
        dateTo.d(SimpleDate.NO_DATE);
        titleFilter.d("");
        playersFilter.d(Collections.emptySet());
        teamsFilter.d(Collections.emptySet());
        typesFilter.d(Collections.emptySet());
    }
}
