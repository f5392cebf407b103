/*
 * Builds the ordered list of display items for the player screen from a Player plus optional
 * McPlayer and McMatch data. buildStats is the entry point. It appends sections in a fixed order:
 * vote button, player card, match statistics with a votes row, then the season block, then clubs
 * and videos. The season block holds season statistics, season rank and the ratings button, and
 * appears only when capIndex is null. Each add helper decides on its own whether its section
 * appears. The mcEnabled flag, fixed at construction, gates the vote button, the votes row, the
 * season rank and the ratings button. Each create helper builds one item, formatting numbers and
 * computing the 0–1 bar ratio shown beside a value.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;
import android.content.res.Resources;

import app.aboutteam.items.InfoAndRatingItem;
import app.aboutteam.items.MastercardRatingButtonItem;
import app.aboutteam.items.StatisticsHeaderItem;
import app.aboutteam.items.StatisticsItem;
import app.aboutteam.items.TeamItem;
import app.aboutteam.items.TeamsHeaderItem;
import app.aboutteam.items.VideoHeaderItem;
import app.aboutteam.items.VideoItem;
import app.aboutteam.items.VoteButtonItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.gamer.GamerUtils.Interval;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.mirerix.khl.R;

/**
 * Holds only the resources and the mcEnabled flag, so one instance can build any number of lists.
 */
final class GamerItemsBuilder implements MastercardStatsMapper {

    /**
     * Prints up to four fractional digits and drops trailing zeros, so 3.0 becomes "3" and 2.5
     * becomes "2.5". Most statistic values and markers go through it, but time on ice does not.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.####");

    private final Resources resources;
    private final boolean mcEnabled;

    @Override
    public List buildStats(Player mPlayer, McPlayer mMcPlayer, Integer capIndex, McMatch mcMatch, McPlayer[] mcPlayers, List mcMatchStats) {
        List items = new ArrayList();

        addVoteButton(mcMatch, items);

        addPlayerItem(mPlayer, items);

        addMatchStats(mPlayer.getId(), mcMatchStats, mcPlayers, items);

        // A non-null capIndex drops season statistics, season rank and the ratings button, while
        // match statistics, clubs and videos still appear.
        if (capIndex == null) {

            addStats(mPlayer, items);

            addRankIfMc(mMcPlayer, items);

            addRatingsButton(mcEnabled, items);

        }

        addTeams(mPlayer, items);

        addVideos(mPlayer, items);
        return items;
    }

    public GamerItemsBuilder(Context context, boolean mcEnabled) {
        // Only the Resources object is kept, taken from the application context, so the builder
        // holds no reference to the passed context itself.
        this.resources = context.getApplicationContext().getResources();
        this.mcEnabled = mcEnabled;
    }

    private void addPlayerItem(Player player, List items) {
        items.add(createPlayerItem(player));
    }

    private void addVotesStat(int id, McPlayer[] mcPlayers, List items) {
        // The votes row needs both the flag and a participant array. The match header may already
        // have been added without it.
        if (!mcEnabled || mcPlayers == null) {
            return;
        }

        addMatchVotes(id, mcPlayers, items);
    }

    /**
     * The parameter shadows the field of the same name; buildStats passes the field.
     */
    private void addRatingsButton(boolean mcEnabled, List items) {
        if (mcEnabled) {
            items.add(createRatingsButton());
        }
    }

    private void addSeasonRank(McPlayer mcPlayer, List items) {
        if (mcPlayer == null) {
            return;
        }

        int total = mcPlayer.getTotalPlayers();
        int rank = mcPlayer.getRank();

        // A rank above the total hides the row, so rank 120 of 100 adds nothing.
        if (rank > total) {
            return;
        }

        items.add(createSeasonRatingStat(rank, total, resources));
    }

    private void addRankIfMc(McPlayer mcPlayer, List items) {
        if (mcEnabled) {
            addSeasonRank(mcPlayer, items);
        }
    }

    private void addMatchStats(int id, List matchStats, McPlayer[] mcPlayers, List items) {
        // The header appears when there are match rows or a participant array, even when mcEnabled
        // is false and no votes row follows.
        if (!matchStats.isEmpty() || mcPlayers != null) {
            items.add(createMatchStatsHeader(resources));
        }

        for (Object statItem : matchStats) {
            // Each element is cast to StatItem, so any other type throws ClassCastException here.
            items.add(createStat((StatItem) statItem));
        }

        addVotesStat(id, mcPlayers, items);
    }

    private void addStats(Player player, List items) {
        StatItem[] array = player.getStats();
        if (!ArrayUtils.isEmpty(array)) {
            items.add(createStatsHeader(resources));
            for (StatItem item : array) {
                items.add(createStat(item));
            }
        }
    }

    private void addTeams(Player player, List items) {
        final Team[] teams = player.getTeams();
        if (!ArrayUtils.isEmpty(teams)) {
            items.add(createTeamsHeader(resources));
            // The comparator orders teams by their latest end season, latest first, and never
            // reports two keys as equal. Teams that share an end season are therefore all kept
            // rather than replaced.
            SortedMap<Interval[], Team> sortedMap = new TreeMap<Interval[], Team>(GamerUtils.getComparator());
            for (Team team : teams) {
                Interval[] intervals = GamerUtils.parseIntervals(team.getSeasons());
                // Sorting by end ascending puts the latest interval last, which is the element
                // compareIntervals reads.
                Arrays.sort(intervals);
                sortedMap.put(intervals, team);
            }
            for (SortedMap.Entry<Interval[], Team> e : sortedMap.entrySet()) {
                items.add(createTeamItem(e.getValue(), e.getKey()));
            }
        }
    }

    private void addVideos(Player player, List items) {
        Quote[] videos = player.getQuotes();
        if (!ArrayUtils.isEmpty(videos)) {
            items.add(createVideosHeader(resources));
            for (Quote video : videos) {
                items.add(createVideoItem(video));
            }
        }
    }

    private void addVoteButton(McMatch mcMatch, List items) {
        if (mcEnabled && mcMatch != null) {
            items.add(createVoteButton());
        }
    }

    private void addMatchVotes(final int id, McPlayer[] mcPlayers, List items) {
        // Looks for the participant whose KHL id equals the player id. Without a match, no votes
        // row is added.
        McPlayer myPlayer = ArrayUtils.findFirst(mcPlayers, mcPlayer -> matchesKhlId(id, mcPlayer));

        if (myPlayer == null) {
            return;
        }

        int votes = myPlayer.getVotes();

        // The participant with the most votes supplies both the marker value and the denominator
        // of the bar ratio.
        McPlayer maxVotesPlayer = ArrayUtils.max(mcPlayers, new Comparator<McPlayer>() {

            @Override
            public int compare(McPlayer player1, McPlayer player2) {
                return compareVotes(player1, player2);
            }
        });

        int maxVotesInFrontsPlayerCount = maxVotesPlayer.getVotes();

        items.add(createVotesStat(votes, maxVotesInFrontsPlayerCount, resources));
    }

    private static boolean matchesKhlId(final int id, McPlayer mcPlayer) {
        return mcPlayer.getKhlId() == id;
    }

    /**
     * Boxing to Integer and calling compareTo gives the usual ascending numeric order of vote
     * counts.
     */
    private static int compareVotes(McPlayer player1, McPlayer player2) {
        Integer a = player1.getVotes();
        Integer b = player2.getVotes();
        return a.compareTo(b);
    }

    private static InfoAndRatingItem createPlayerItem(Player player) {
        return new InfoAndRatingItem("i&r", player);
    }

    private MastercardRatingButtonItem createRatingsButton() {
        return new MastercardRatingButtonItem("mc_ratings_btn");
    }

    /**
     * Here a lower value is better, so the bar is inverted: the best value is min and the ratio
     * measures the distance from it. With min 1.5, max 3.5 and val 2.0, the ratio is 1 - 0.5 / 2 =
     * 0.75, and val equal to min gives 1. Without the label, the marker is empty and the ratio
     * stays 0.
     */
    private static StatisticsItem createGaaStat(StatItem item) {
        final StatisticsItem stat;
        String id = "stat_" + item.getId();
        String title = item.getTitle();
        boolean hasBest = item.getShowLabel();
        boolean bold = false;
        String markerTitle = hasBest ? "best" : "";
        String val = DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(item.getVal()));
        String marker = hasBest ? DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(item.getMin())) : "";
        float ratio = 0f;
        if (hasBest) {
            ratio = (item.getVal() == item.getMin()) ? 1f : (1f - (item.getVal() - item.getMin()) / (item.getMax() - item.getMin()));
        }

        stat = new StatisticsItem(id, title, markerTitle, val, marker, ratio, bold);
        return stat;
    }

    private static StatisticsItem createVotesStat(int votes, int maxVotes, Resources resources) {
        String id = "stat_votes_match";
        String title = resources.getString(R.string.mastercard_stat_votes_in_match);
        String markerTitle = "max";
        String val = DECIMAL_FORMAT.format(votes);
        String marker = DECIMAL_FORMAT.format(maxVotes);
        float ratio = 1;
        // The ratio is votes over the maximum, so 30 of 120 gives 0.25. Equal counts or a zero
        // maximum leave a full bar, which also avoids dividing by zero.
        if (votes != maxVotes && maxVotes != 0) {
            ratio = 1f * votes / maxVotes;
        }
        boolean bold = true;
        return new StatisticsItem(id, title, markerTitle, val, marker, ratio, bold);
    }

    private static StatisticsHeaderItem createMatchStatsHeader(Resources resources) {
        return new StatisticsHeaderItem("match_stats_header", resources.getString(R.string.gamer_match_stat_title));
    }

    private static StatisticsItem createSeasonRatingStat(int rank, int maxRank, Resources resources) {
        String id = "stat_season_rating";
        String title = resources.getString(R.string.mastercard_stat_season_rating);
        String markerTitle = resources.getString(R.string.mastercard_stat_max_value_title);
        String val = DECIMAL_FORMAT.format(rank);
        String marker = DECIMAL_FORMAT.format(maxRank);
        float ratio = 1;
        // A better (smaller) rank gives a longer bar: rank 25 of 100 gives (100 - 25 + 1) / 100 =
        // 0.76. The last rank gives 1/total, and rank 1 or a zero total gives 1.
        if (rank != 1 && maxRank != 0) {
            ratio = 1f * (maxRank - rank + 1) / maxRank;
        }
        boolean bold = true;
        return new StatisticsItem(id, title, markerTitle, val, marker, ratio, bold);
    }

    private static StatisticsHeaderItem createStatsHeader(Resources resources) {
        return new StatisticsHeaderItem("stats_header", resources.getString(R.string.gamer_stat_title));
    }

    /**
     * Picks the text format from the statistic id, then computes the bar as the position of val
     * between min and max. Goals-against statistics are handed off whole to createGaaStat, which
     * uses an inverted scale.
     */
    private static StatisticsItem createStat(StatItem item) {
        final StatisticsItem stat;
        String id = "stat_" + item.getId();
        String title = item.getTitle();
        boolean bold = false;
        String markerTitle = "max";
        final String val;
        final String marker;
        // A switch on a null String throws NullPointerException, so items without an id take the
        // plain number format below.
        if (item.getId() != null) {
            switch (item.getId()) {
                case "gaa":
                    return createGaaStat(item);
                case "toi": // no break
                case "timeOnIce": // no break
                case "toi_avg": // no break
                case "time_on_ice":
                    val = formatTimeOnIce(item.getVal());
                    marker = formatTimeOnIce(item.getMax());
                    break;
                case "pm":
                    // The sign is added separately from the absolute value so that positives get a
                    // "+": 4 prints "+4", -3 prints "-3" and 0 prints "0".
                    val = signOf(item.getVal()) + DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(Math.abs(item.getVal())));
                    marker = signOf(item.getMax()) + DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(Math.abs(item.getMax())));
                    break;
                default:
                    val = DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(item.getVal()));
                    marker = DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(item.getMax()));
            }
        } else {
            val = DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(item.getVal()));
            marker = DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(item.getMax()));
        }
        float ratio;
        // val equal to max forces a full bar and avoids 0/0 when min also equals max. Otherwise
        // val 12 with min 0 and max 48 gives 0.25.
        if (item.getVal() == item.getMax()) {
            ratio = 1f;
        } else {
            ratio = (item.getVal() - item.getMin()) / (item.getMax() - item.getMin());
        }
        stat = new StatisticsItem(id, title, markerTitle, val, marker, ratio, bold);
        return stat;
    }

    /**
     * The integer part is printed as hours and the fraction is truncated to sixtieths, so 18.25
     * gives "18:15" and 7.0 gives "7". A fraction below one sixtieth also prints only the integer
     * part. Minutes under ten are padded, so 3 prints as "03".
     */
    private static String formatTimeOnIce(float time) {
        int hours = (int) Math.floor(time);
        int minutes = (int) ((time - hours) * 60);
        if (minutes == 0) {
            return Integer.toString(hours);
        }
        return new StringBuilder().append(hours).append(':').append(String.format("%02d", minutes)).toString();
    }

    /**
     * Returns the prefix for signed values: "+" for positive, "" for zero, "-" for negative.
     */
    private static String signOf(float val) {
        if (val > 0) {
            return "+";
        } else if (val == 0) {
            return "";
        } else {
            return "-";
        }
    }

    private static TeamsHeaderItem createTeamsHeader(Resources resources) {
        return new TeamsHeaderItem("teams", resources.getString(R.string.gamer_clubs_title), false);
    }

    private static TeamItem createTeamItem(Team team, Interval[] intervals) {
        // The seasons text is the short form from formatIntervals, such as "15/16, 17/18".
        return new TeamItem("team_" + team.getId(), team.getId(), team.getName(), team.getImage(), team.getLocation(), GamerUtils.formatIntervals(intervals));
    }

    private static VideoItem createVideoItem(Quote video) {
        return new VideoItem("video_" + video.getId(), video.getId(), video);
    }

    private static VideoHeaderItem createVideosHeader(Resources resources) {
        return new VideoHeaderItem("videos_header", resources.getString(R.string.gamer_video_title));
    }

    private VoteButtonItem createVoteButton() {
        return new VoteButtonItem("vote_button");
    }

}
