/*
 * Converts leader nominations into list items for the statistics screen. mapNominations maps each
 * nomination to a LeadersNominationItem. Each player in it becomes a PlayerItem whose place comes
 * from its array index, and each player stat becomes a StatisticsItem holding formatted numbers
 * and a progress fraction. Stats with id "gaa" go through a separate ranked path where the lowest
 * value counts as best. All formatting goes through one shared DecimalFormat.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.LeadersNomination;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AndroidUtils;

final class StatisticsMapper {

    /**
     * The pattern prints at most four fraction digits and drops trailing zeros: 2.5 gives "2.5",
     * 3.0 gives "3", 1.23456 gives "1.2346".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.####");

    /**
     * Builds an item for a stat where a lower value is better. With showLabel on, the bound shown
     * is min, labelled "best", and progress is 1 - (val - min) / (max - min). For example min 2,
     * max 4, val 2.5 gives 1 - 0.5 / 2 = 0.75. With showLabel off, the bound and label are empty
     * and progress is 0. Checking val == min first returns 1 directly, which also avoids 0/0 when
     * max equals min.
     */
    private static StatisticsItem toRankedStat(final StatItem item) {
        final String id = item.getId();
        final String title = item.getTitle();
        final String maxTitle = item.getShowLabel() ? "best" : "";
        final NumberFormat f = decimalFormat;
        final String start = f.format(AndroidUtils.floatToDouble(item.getVal()));
        final String end = !item.getShowLabel() ? "" : f.format(AndroidUtils.floatToDouble(item.getMin()));
        final float startProgress = !item.getShowLabel() ? 0.f
                : item.getVal() == item.getMin() ? 1.0f : 1.0f - (item.getVal() - item.getMin()) / (item.getMax() - item.getMin());
        final boolean leading = item.isLeading();
        return new StatisticsItem(id, title, end, maxTitle, start, startProgress, leading);
    }

    /**
     * Keeps input order and returns an empty list for empty input; nominations itself must not be
     * null because size() is called on it.
     */
    public List mapNominations(final List nominations) {
        final List mappedNominations = new ArrayList(nominations.size());
        for (final LeadersNomination nomination : (List<LeadersNomination>) nominations) {
            mappedNominations.add(toNominationItem(nomination));
        }
        return mappedNominations;
    }

    private LeadersNominationItem toNominationItem(final LeadersNomination nomination) {
        // A null or empty name falls back to the object's hashCode as id, so every item still gets
        // an id; the title uses "" only for a null name.
        final String id = TextUtils.isEmpty(nomination.getName()) ? String.valueOf(nomination.hashCode()) : nomination.getName();
        final String title = nomination.getName() == null ? "" : nomination.getName();
        final Player[] players = nomination.getPlayers();
        final List mappedPlayers;
        // A null or empty players array yields an immutable empty list instead of failing in the
        // loop.
        if (players == null || players.length == 0) {
            mappedPlayers = Collections.emptyList();
        } else {
            mappedPlayers = new ArrayList(players.length);
            for (int i = 0, size = players.length; i < size; ++i) {
                // The array index is passed as position, so the displayed place follows the order
                // the nomination lists its players.
                mappedPlayers.add(toPlayerItem(players[i], i));
            }
        }
        return new LeadersNominationItem(id, title, mappedPlayers);
    }

    private PlayerItem toPlayerItem(final Player player, final int position) {
        final long id = player.getId();
        final String name = player.getName();
        final String image = player.getImage();
        final Team team = player.getTeam();
        final String teamName = team == null ? null : team.getName();
        final int shirtNumber = player.getShirtNumber();
        // A shirt number of -1 is shown as "-" rather than "-1".
        final String number = shirtNumber == -1 ? "-" : Integer.toString(player.getShirtNumber());
        final StatItem[] stats = player.getStats();
        final List mappedStats;
        if (stats == null || stats.length == 0) {
            mappedStats = Collections.emptyList();
        } else {
            mappedStats = new ArrayList(stats.length);
            for (int i = 0, size = stats.length; i < size; ++i) {
                mappedStats.add(toStatItem(stats[i]));
            }
        }
        // Place is 1-based and only the first player is highlighted: position 0 gives place "1"
        // with highlight, position 2 gives "3" without.
        final String placeNumber = String.valueOf(position + 1);
        final boolean withHighlight = position == 0;
        return new PlayerItem(id, name, image, teamName, number, placeNumber, withHighlight, mappedStats);
    }

    /**
     * Stats other than "gaa" show val against max, labelled "max", with progress (val - min) /
     * (max - min). For example min 0, max 40, val 10 gives 0.25. When val equals max the result is
     * 1 directly, which also covers max equal to min.
     */
    private StatisticsItem toStatItem(final StatItem item) {
        final String id = item.getId();
        final String name = item.getTitle();
        final boolean leading = item.isLeading();
        // The null check is needed because a switch on a null String throws NullPointerException;
        // stats with a null id take the default path.
        if (item.getId() != null) switch (item.getId()) {
            case "gaa":
                return toRankedStat(item);
        }
        final NumberFormat f = decimalFormat;
        final String start = f.format(AndroidUtils.floatToDouble(item.getVal()));
        final String end = f.format(AndroidUtils.floatToDouble(item.getMax()));
        final float progress = item.getVal() == item.getMax() ? 1.0f : (item.getVal() - item.getMin()) / (item.getMax() - item.getMin());
        return new StatisticsItem(id, name, end, "max", start, progress, leading);
    }

}
