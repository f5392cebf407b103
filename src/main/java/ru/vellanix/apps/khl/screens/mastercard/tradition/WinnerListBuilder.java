/*
 * Turns a season's winners into the flat item list the adapter shows. A PromoItem comes first.
 * Then each of the season, playoff and regular sections that has entries adds a header item
 * followed by one WinnersItem per complete result. Header texts come from string resources read
 * once in the constructor, and item ids stay apart because each section uses its own fixed range.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McSeasonWinners;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.mirerix.khl.R;

import app.feed2.HeaderItem;
import app.feed2.Item;
import app.feed2.PromoItem;
import app.feed2.WinnersItem;

final class WinnerListBuilder {
    private final String seasonHeader;
    private final String playoffHeader;
    private final String regularHeader;

    private void addWinner(McWinners result, long keyPrefix, List itemList) {
        McTeam club = result.getClub();
        McPlayer player = result.getPlayer();
        McUser winner = result.getUser();
        // Skips a result whose club, player or user is missing, so a section header may appear
        // with no entries under it.
        if (club != null && player != null && winner != null) {
            // For example, user id 42 in the season section gets key 1152921504606846976 + 42. The
            // key depends only on the section prefix and the user id.
            long key =  keyPrefix + winner.getId();
            itemList.add(new WinnersItem(key,
                    club.getName(),
                    club.getCity(),
                    club.getAvatarUrl(),
                    winner.getFullName(),
                    winner.getAvatarUrl(),
                    player.getName(),
                    player.getImageUrl()));
        }
    }


    /**
     * The fixed header and promo ids sit at the bottom of the long range. Long.MIN_VALUE is the
     * season header, -Long.MAX_VALUE (one above it) is the playoff header, and one and two above
     * that are the regular header and the promo item.
     */
    private Item playoffHeaderItem() {
        return new HeaderItem(-Long.MAX_VALUE, playoffHeader, false);
    }

    private Item dividerItem() {
        return new PromoItem(-Long.MAX_VALUE + 2);
    }

    private Item regularHeaderItem() {
        return new HeaderItem(-Long.MAX_VALUE + 1, regularHeader, false);
    }

    private Item seasonHeaderItem() {
        return new HeaderItem(Long.MIN_VALUE, seasonHeader, true);
    }

    public List build(McSeasonWinners winners) {
        List itemList = new ArrayList();
        // Each section keeps its item ids in its own range
        long seasonPrefix = 1152921504606846976L;
        long playoffPrefix = 2305843009213693952L;
        long regularPrefix = 3458764513820540928L;
        itemList.add(dividerItem());
        McWinners[] seasonWinners = winners.getSeason();
        // A null or empty section adds neither a header nor items.
        if (seasonWinners != null && seasonWinners.length > 0) {
            itemList.add(seasonHeaderItem());
            for (McWinners result : seasonWinners) {
                addWinner(result, seasonPrefix, itemList);
            }
        }
        McWinners[] playoffWinners = winners.getPlayoff();
        if (playoffWinners != null && playoffWinners.length > 0) {
            itemList.add(playoffHeaderItem());
            for (McWinners result : playoffWinners) {
                addWinner(result, playoffPrefix, itemList);
            }
        }
        McWinners[] regularWinners = winners.getRegular();
        if (regularWinners != null && regularWinners.length > 0) {
            itemList.add(regularHeaderItem());
            for (McWinners result : regularWinners) {
                addWinner(result, regularPrefix, itemList);
            }
        }
        return itemList;
    }

    WinnerListBuilder(Context context) {
        seasonHeader = context.getString(R.string.mastercard_tradition_winner_season_header);
        playoffHeader = context.getString(R.string.mastercard_tradition_winner_playoff_header);
        regularHeader = context.getString(R.string.mastercard_tradition_winner_regular_header);
    }
}
