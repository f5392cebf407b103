/*
 * Turns the current search criteria into the fixed list of five filter rows, in the order video
 * type, dates, teams, players, title. Each row carries a short constant id, the title resource for
 * the row and a flag saying whether that criterion currently narrows the search. The ids let the
 * list adapter match rows across updates, so they must stay unique and stable.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.SimpleDate;

final class ItemFactory {

    /**
     * Short keys compared by ListAdapter.areItemsSame to decide whether two rows are the same
     * item.
     */
    static final String VIDEO_TYPE_ITEM_ID = "vt";
    static final String DATES_ITEM_ID = "da";
    static final String TEAMS_ITEM_ID = "te";
    static final String PLAYERS_ITEM_ID = "pl";
    static final String VIDEO_TITLE_ITEM_ID = "ti";

    public List<Item> createItems(@Nullable SimpleDate startDate,
                                  @Nullable SimpleDate endDate,
                                  @Nullable String title,
                                  @NonNull Set<Integer> teamIds,
                                  @NonNull Set<Integer> playerIds,
                                  @NonNull Set<String> videoTypeIds) {
        // A fresh list is built on every call, so callers can change it without touching later
        // results.
        final List<Item> items = new ArrayList<>();
        items.add(createVideoTypeItem(videoTypeIds));
        items.add(createDatesItem(startDate, endDate));
        items.add(createTeamsItem(teamIds));
        items.add(createPlayersItem(playerIds));
        items.add(createTitleItem(title));
        return items;
    }

    private Item createVideoTypeItem(Set<String> videoTypeIds) {
        final boolean isSet = !videoTypeIds.isEmpty();
        return new Item(VIDEO_TYPE_ITEM_ID, R.string.video_search_video_type, isSet);
    }

    private Item createDatesItem(@Nullable SimpleDate startDate, @Nullable SimpleDate endDate) {
        // A dates row counts as set when either end is a real date; null and the NO_DATE constant
        // are both treated as unset, and NO_DATE is matched by reference.
        final boolean isSet = (startDate != null && startDate != SimpleDate.NO_DATE)
                || (endDate != null && endDate != SimpleDate.NO_DATE);
        return new Item(DATES_ITEM_ID, R.string.video_search_video_dates, isSet);
    }

    private Item createTeamsItem(Set<Integer> teamIds) {
        final boolean isSet = !teamIds.isEmpty();
        return new Item(TEAMS_ITEM_ID, R.string.video_search_video_teams, isSet);
    }

    private Item createPlayersItem(Set<Integer> playerIds) {
        final boolean isSet = !playerIds.isEmpty();
        return new Item(PLAYERS_ITEM_ID, R.string.video_search_video_players, isSet);
    }

    private Item createTitleItem(@Nullable String title) {
        // TextUtils.isEmpty returns true for null as well as "", so either means the title filter
        // is unset.
        return new Item(VIDEO_TITLE_ITEM_ID, R.string.video_search_video_title, !TextUtils.isEmpty(title));
    }
}
