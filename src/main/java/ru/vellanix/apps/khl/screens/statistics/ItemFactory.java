/*
 * Turns leader nomination models into display items for the statistics screen.
 * createNominationItems maps each nomination to an item that holds its players. Each player
 * becomes an item with a one-based rank and formatted stats, and each stat becomes an item with
 * text values and a progress fraction. Stats with id "gaa" are measured so that the minimum counts
 * as best; all other stats are measured against the maximum.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.LeadersNomination;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.Utils;

/* package */ final class ItemFactory {

    private static final String MAX_VALUE_TITLE = "max";
    private static final String BEST_VALUE_TITLE = "best";

    /**
     * The pattern drops trailing zeros and keeps up to four decimals: 3.0 becomes "3", 2.5 stays
     * "2.5", and 1.234567 becomes "1.2346".
     */
    private static final DecimalFormat STAT_VALUE_FORMATTER = new DecimalFormat("0.####");

    public List<LeadersNominationItem> createNominationItems(List<LeadersNomination> nominations) {
        List<LeadersNominationItem> result = new ArrayList<>(nominations.size());
        for (LeadersNomination nomination : nominations) {
            result.add(createLeaderNominationItem(nomination));
        }
        return result;
    }

    private LeadersNominationItem createLeaderNominationItem(LeadersNomination source) {
        // A null or empty name falls back to the nomination's hash code as the id, so the id is
        // never empty. The displayed name falls back to "" only when the name is null.
        final String id = TextUtils.isEmpty(source.getName()) ? String.valueOf(source.hashCode()) : source.getName();
        final String name = source.getName() == null ? "" : source.getName();
        final Player[] players = source.getPlayers();
        final List<PlayerItem> playerItems;
        // A null or empty players array yields an immutable empty list.
        if(players == null || players.length == 0) playerItems = Collections.emptyList();
        else {
            playerItems = new ArrayList<>(players.length);
            for (int i = 0, length = players.length; i < length; i++) {
                final Player player = players[i];
                playerItems.add(createPlayerItem(player, i));
            }
        }

        return new LeadersNominationItem(id, name, playerItems);
    }

    private PlayerItem createPlayerItem(Player source, int index) {
        final long id = source.getId();
        final String name = source.getName();
        final String image = source.getImage();
        final Team team = source.getTeam();
        final String teamName = team == null ? null : team.getName();
        // A shirt number of -1 is shown as "-"; any other value is shown as its digits.
        final String shirtNumber = source.getShirtNumber() == -1 ? "-" : Integer.toString(source.getShirtNumber());
        // The rank is one-based: index 0 gives "1" and marks the player as first.
        final String index_ = String.valueOf(index + 1);
        final boolean first = index == 0;
        final StatItem[] stats = source.getStats();
        final List<StatisticsItem> statsItems;
        if(stats == null || stats.length == 0) statsItems = Collections.emptyList();
        else {
            statsItems = new ArrayList<>(stats.length);
            for(StatItem st : stats) {
                statsItems.add(createStatisticsItem(st));
            }
        }

        return new PlayerItem(id, name, image, teamName, shirtNumber, index_, first, statsItems);
    }

    private StatisticsItem createStatisticsItem(StatItem source) {
        final String id = source.getId();
        final String description = source.getTitle();
        final boolean leading = source.isLeading();
        final String primaryText;
        final String secondaryText;
        final String secondaryTextTitle;
        final float progress;
        // Switching on a null String throws NullPointerException, so a stat with a null id skips
        // the switch and takes the same max-based path as the default case.
        if (source.getId() != null) {
            switch (source.getId()) {
                case "gaa":
                    return createGaaStatisticsItem(source);
                default:
                    primaryText = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(source.getVal()));
                    secondaryText = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(source.getMax()));
                    secondaryTextTitle = MAX_VALUE_TITLE;
                    // When val equals max, progress is set to 1 directly. Otherwise it is (val -
                    // min) / (max - min); for example, min 0, max 20 and val 5 give 0.25. This is
                    // float arithmetic, so when max equals min and val differs the result is
                    // infinite rather than an exception.
                    progress = source.getVal() == source.getMax() ? 1 : (source.getVal() - source.getMin()) / (source.getMax() - source.getMin());
                    break;
            }
        } else {
            primaryText = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(source.getVal()));
            secondaryText = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(source.getMax()));
            secondaryTextTitle = MAX_VALUE_TITLE;
            progress = source.getVal() == source.getMax() ? 1 : (source.getVal() - source.getMin()) / (source.getMax() - source.getMin());
        }

        return new StatisticsItem(id, description, secondaryText, secondaryTextTitle, primaryText, progress, leading);
    }

    private static StatisticsItem createGaaStatisticsItem(StatItem source) {
        final String id = source.getId();
        final String description = source.getTitle();
        final boolean showLabel = source.getShowLabel();

        // Without a label, the secondary title and text are both empty and progress is 0, so only
        // the value itself is shown.
        final String secondaryTextTitle = showLabel ? BEST_VALUE_TITLE : "";

        final String primaryText = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(source.getVal()));
        final String secondaryText = showLabel ? STAT_VALUE_FORMATTER.format(Utils.floatToDouble(source.getMin())) : "";
        final float progress;
        if(showLabel) {
            // The scale is inverted so that reaching the minimum gives 1. For example, min 2, max
            // 4 and val 2.5 give 1 - 0.5 / 2 = 0.75.
            progress = source.getVal() == source.getMin() ? 1 : 1 - (source.getVal() - source.getMin()) / (source.getMax() - source.getMin());
        } else {
            progress = 0;
        }
        final boolean leading = source.isLeading();

        return new StatisticsItem(id, description, secondaryText, secondaryTextTitle, primaryText, progress, leading);
    }
}
