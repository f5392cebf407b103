/*
 * Builds the ordered list of side-menu entries for one render of the menu. A fixed sequence of
 * regular entries is appended. Some entries are conditional: the about-team and tickets entries
 * appear only in team customization mode and only when their URI is not Uri.EMPTY, the priceless
 * league entry appears only when available, the about entry appears only outside customization,
 * and the subscriptions entry appears only when geoError is NO_ERROR. Each entry is marked
 * selected when its numeric id equals selectedItemId; the ids in this list are distinct, so at
 * most one entry is selected. The ids line up with the values FragmentIdHelper returns.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.menu.entities.Item;
import ru.vellanix.apps.khl.screens.menu.entities.PricelessLeagueMenuItem;
import ru.vellanix.apps.khl.screens.menu.entities.RegularMenuItem;

import rx.Observable;

final class DefaultItemFactory implements ItemFactory {

    /**
     * Source of the current time, used only to decide which priceless league votes are still open.
     */
    private final TimeProvider mTimeProvider;

    public DefaultItemFactory(TimeProvider timeProvider) {
        mTimeProvider = timeProvider;
    }

    @Override
    public List<Item> createItems(
            int selectedItemId,
            boolean pricelessLeagueAvailable,
            List<McMatch> mastercardMatches,
            boolean forTeamCustomization,
            Uri aboutTeamPageUri,
            Uri ticketsPageUri,
            @Nullable GeoError geoError
    ) {
        List<Item> items = new ArrayList<>();

        items.add(createRegularItem(0, R.drawable.menu_timetable_small, R.string.main_menu_calendar, selectedItemId));
        items.add(createRegularItem(1, R.drawable.menu_feed_small, R.string.main_menu_feed, selectedItemId));
        items.add(createRegularItem(10, R.drawable.menu_video_small, R.string.main_menu_video, selectedItemId));

        // Team pages are inserted right after video, so in customization mode they sit above the
        // table entry.
        if (forTeamCustomization) {
            // The comparison is by reference against the Uri.EMPTY constant, so only that exact
            // instance hides the entry; a null URI still adds it.
            if (aboutTeamPageUri != Uri.EMPTY) {
                items.add(createRegularItem(12, R.drawable.menu_about_team_small, R.string.main_menu_about_team, selectedItemId));
            }
            if (ticketsPageUri != Uri.EMPTY) {
                items.add(createRegularItem(11, R.drawable.menu_tickets_small, R.string.main_menu_tickets, selectedItemId));
            }
        }

        items.add(createRegularItem(2, R.drawable.menu_table_small, R.string.main_menu_table, selectedItemId));
        items.add(createRegularItem(4, R.drawable.menu_gamers_small, R.string.main_menu_players, selectedItemId));
        items.add(createRegularItem(5, R.drawable.menu_stat_small, R.string.main_menu_stat, selectedItemId));
        items.add(createRegularItem(3, R.drawable.menu_clubs_small, R.string.main_menu_clubs, selectedItemId));

        addProcelessLeagueItem(pricelessLeagueAvailable, mastercardMatches, selectedItemId, items);

        items.add(createRegularItem(14, R.drawable.menu_tinkoff_card_small, R.string.main_menu_tinkoff_card, selectedItemId));
        items.add(createRegularItem(6, R.drawable.menu_shop_small, R.string.main_menu_shop, selectedItemId));

        // In customization mode the about-team entry shown earlier takes the place of this general
        // about entry.
        if (!forTeamCustomization) {
            items.add(createRegularItem(7, R.drawable.menu_about_small, R.string.main_menu_about, selectedItemId));
        }

        // A null geoError is not NO_ERROR, so the subscriptions entry is also left out when no geo
        // result is known.
        if (geoError == GeoError.NO_ERROR) {
            items.add(createRegularItem(13, R.drawable.menu_subscriptions_small, R.string.main_menu_subscriptions, selectedItemId));
        }

        items.add(createRegularItem(8, R.drawable.menu_settings_small, R.string.main_menu_settings, selectedItemId));

        return items;
    }

    private void addProcelessLeagueItem(boolean pricelessLeagueAvailable, List<McMatch> mastercardMatches, int selectedItemId, List<Item> items) {
        if (pricelessLeagueAvailable) {
            // The time is read once, so every match is compared against the same instant.
            long now = mTimeProvider.getTimeMs();

            // Counts matches that have no recorded vote and whose voting deadline is still ahead,
            // blocking until the count is ready; a null list counts as 0. For example, with now =
            // 5000, a match with no vote and voteTill 6000 counts, while one with voteTill 5000
            // does not.
            int unvotedMatchesCount = mastercardMatches == null ? 0 :
                    Observable.from(mastercardMatches)
                            .filter(match -> (match.getVoted() == null) && (match.getVoteTill() > now))
                            .count()
                            .toBlocking()
                            .first();

            PricelessLeagueMenuItem item = new PricelessLeagueMenuItem(
                    9,
                    R.drawable.menu_mastercard_small,
                    R.string.main_menu_priceless_league,
                    unvotedMatchesCount,
                    selectedItemId == 9);
            items.add(item);
        }
    }

    @NonNull
    private static RegularMenuItem createRegularItem(int id, int iconRes, int titleRes, int selectedItemId) {
        // Passing a selectedItemId that no entry uses, such as -1, leaves every entry unselected.
        return new RegularMenuItem(id, iconRes, titleRes, id == selectedItemId);
    }
}
