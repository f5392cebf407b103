/*
 * Turns the current filter values into the five rows of the search filter list, one per filter
 * kind, each flagged with whether that filter has a value. Each private helper decides "set" from
 * its own input, and buildItems fixes the row order shown on screen.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.mirerix.khl.R;

final class FilterItemsBuilder
{
    private FilterItem createTitleItem(String query) {
        final int titleId = R.string.video_search_video_title;
        final boolean isFilterSet = !TextUtils.isEmpty(query);
        return new FilterItem(FilterItem.ID_TITLE, titleId, isFilterSet);
    }

    private FilterItem createDateItem(@Nullable SimpleDate start, SimpleDate end) {
        final int titleId = R.string.video_search_video_dates;
        // A date counts as set only if it is non-null and not the NO_DATE sentinel, compared by
        // identity; the row is set if either end of the range is set, e.g. start NO_DATE and end
        // set gives true.
        final boolean isFilterSet =
            (start != null && start != SimpleDate.NO_DATE) || (end != null && end != SimpleDate.NO_DATE);

        return new FilterItem(FilterItem.ID_DATE, titleId, isFilterSet);
    }

    private FilterItem createTeamsItem(Set teams) {
        final int titleId = R.string.video_search_video_teams;
        // The set must be non-null here, since calling isEmpty on null throws
        // NullPointerException.
        final boolean isFilterSet = !teams.isEmpty();
        return new FilterItem(FilterItem.ID_TEAM, titleId, isFilterSet);
    }

    private FilterItem createPlayersItem(Set players) {
        final int titleId = R.string.video_search_video_players;
        final boolean isFilterSet = !players.isEmpty();
        return new FilterItem(FilterItem.ID_PLAYER, titleId, isFilterSet);
    }

    private FilterItem createTypesItem(Set types) {
        final int titleId = R.string.video_search_video_type;
        final boolean isFilterSet = !types.isEmpty();
        return new FilterItem(FilterItem.ID_VIDEO_TYPE, titleId, isFilterSet);
    }

    public List<FilterItem> buildItems(
        @Nullable SimpleDate dateFrom,
        @Nullable SimpleDate dateTo,
        String title,
        Set teams, Set players,
        Set types
    ) {
        // The add order below is the display order: types, dates, teams, players, title.
        final List<FilterItem> items = new ArrayList<>();
        items.add(createTypesItem(types));
        items.add(createDateItem(dateFrom, dateTo));
        items.add(createTeamsItem(teams));
        items.add(createPlayersItem(players));
        items.add(createTitleItem(title));
        return items;
    }

    @SuppressWarnings("WeakerAccess")
    public FilterItemsBuilder() {}
}
