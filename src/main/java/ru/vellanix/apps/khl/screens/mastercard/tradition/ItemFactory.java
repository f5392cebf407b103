/*
 * Turns a season-winners response into a flat list of items. A promo item always comes first. Then
 * each of the season, playoff and regular groups that is non-null and non-empty adds a header
 * followed by one winners item per complete entry. Ids are split into ranges so rows stay apart:
 * promo and headers take fixed values at the bottom of the long range, and each winner gets a
 * group base plus its user id. Header titles are read once from string resources in the
 * constructor.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McSeasonWinners;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.HeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.Item;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.PromoItem;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.WinnersItem;

final class ItemFactory {

    /**
     * Promo and the three headers use four distinct values from Long.MIN_VALUE to Long.MIN_VALUE +
     * 3, all negative and far below the winner bases.
     */
    private static final long PROMO_ID = Long.MIN_VALUE + 3;
    private static final long SEASON_HEADER_ID = Long.MIN_VALUE;
    private static final long PLAYOFF_HEADER_ID = Long.MIN_VALUE + 1;
    private static final long REGULAR_HEADER_ID = Long.MIN_VALUE + 2;

    /**
     * The bases are 1, 2 and 3 shifted left 60 bits; a playoff winner whose user id is 42 gets 2L
     * << 60 plus 42, i.e. 2305843009213693994.
     */
    private static final long SEASON_WINNERS_START_ID = 1L << 60;
    private static final long PLAYOFF_WINNERS_START_ID = 2L << 60;
    private static final long REGULAR_WINNERS_START_ID = 3L << 60;

    private static final long WINNERS_ID_SHIFT = 60L;

    private final String seasonHeaderTitle;
    private final String playoffHeaderTitle;
    private final String regularHeaderTitle;

    ItemFactory(Context context) {
        seasonHeaderTitle = context.getString(R.string.mastercard_tradition_winner_season_header);
        playoffHeaderTitle = context.getString(R.string.mastercard_tradition_winner_playoff_header);
        regularHeaderTitle = context.getString(R.string.mastercard_tradition_winner_regular_header);
    }

    public List<Item> createItems(McSeasonWinners data) {
        List<Item> result = new ArrayList<>();
        result.add(createPromoItem());

        McWinners[] seasonWinners = data.getSeason();
        // A null or empty group adds neither its header nor any winners, so headers appear only
        // for groups that had data.
        if (seasonWinners != null && seasonWinners.length > 0) {
            result.add(createSeasonHeaderItem());
            for (McWinners winner : seasonWinners) {
                addWinners(winner, SEASON_WINNERS_START_ID, result);
            }
        }

        McWinners[] playoffWinners = data.getPlayoff();
        if (playoffWinners != null && playoffWinners.length > 0) {
            result.add(createPlayoffHeaderItem());
            for (McWinners winner : playoffWinners) {
                addWinners(winner, PLAYOFF_WINNERS_START_ID, result);
            }
        }

        McWinners[] regularWinners = data.getRegular();
        if (regularWinners != null && regularWinners.length > 0) {
            result.add(createRegularHeaderItem());
            for (McWinners winner : regularWinners) {
                addWinners(winner, REGULAR_WINNERS_START_ID, result);
            }
        }

        return result;
    }

    private Item createPromoItem() {
        return new PromoItem(PROMO_ID);
    }

    private Item createSeasonHeaderItem() {
        // Only the season header gets true as its third argument; the playoff and regular headers
        // pass false.
        return new HeaderItem(SEASON_HEADER_ID, seasonHeaderTitle, true);
    }

    private Item createPlayoffHeaderItem() {
        return new HeaderItem(PLAYOFF_HEADER_ID, playoffHeaderTitle, false);
    }

    private Item createRegularHeaderItem() {
        return new HeaderItem(REGULAR_HEADER_ID, regularHeaderTitle, false);
    }

    /**
     * Builds one winners item from a response entry, with the id derived from the group base in
     * typeOffset and the user's id, and appends it to the given list.
     */
    private void addWinners(McWinners winners, long typeOffset, List<? super Item> to) {
        McTeam club = winners.getClub();
        McPlayer player = winners.getPlayer();
        McUser user = winners.getUser();

        // Entries missing any of club, player or user are dropped silently; the group's header is
        // already added, so a group whose entries are all incomplete still shows its header.
        if (club == null ||  player == null || user == null) {
            return; // Ignore item
        }

        // Two entries in the same group with the same user id get the same item id.
        long id = typeOffset + user.getId();
        to.add(new WinnersItem(
                id,
                club.getName(),
                club.getCity(),
                club.getAvatarUrl(),
                user.getFullName(),
                user.getAvatarUrl(),
                player.getName(),
                player.getImageUrl()));
    }
}
