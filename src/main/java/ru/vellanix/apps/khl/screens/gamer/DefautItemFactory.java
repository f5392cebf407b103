/*
 * Turns a loaded player, optional season and match rating data and the match stat lines into the
 * ordered rows the player screen shows. createItems fixes the section order, and each add method
 * appends its section to the shared output list, skipping it when its source is null or empty. The
 * create methods build single rows with fixed string ids and format their numbers. A non-null
 * match id switches to match mode, which leaves out season stats, the season rank row and the
 * ratings button. The vote button, vote count, season rank and ratings button rows also need the
 * feature flag passed at construction.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.gamer.entities.InfoAndRatingItem;
import ru.vellanix.apps.khl.screens.gamer.entities.Item;
import ru.vellanix.apps.khl.screens.gamer.entities.MastercardRatingButtonItem;
import ru.vellanix.apps.khl.screens.gamer.entities.StatisticsHeaderItem;
import ru.vellanix.apps.khl.screens.gamer.entities.StatisticsItem;
import ru.vellanix.apps.khl.screens.gamer.entities.TeamItem;
import ru.vellanix.apps.khl.screens.gamer.entities.TeamsHeaderItem;
import ru.vellanix.apps.khl.screens.gamer.entities.VideoHeaderItem;
import ru.vellanix.apps.khl.screens.gamer.entities.VideoItem;
import ru.vellanix.apps.khl.screens.gamer.entities.VoteButtonItem;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Utils;

final class DefautItemFactory implements ItemFactory {

    /**
     * Row ids are stable string keys. Rows for individual entities append the entity id to a
     * prefix, so rows of the same kind stay distinct.
     */
    private static final String INFO_AND_RATING_ID = "i&r";
    private static final String TEAMS_HEADER_ID = "teams";
    private static final String TEAM_ID = "team_";
    private static final String VIDEOS_HEADER_ID = "videos_header";
    private static final String VIDEO_ITEM_ID_PREFIX = "video_";
    private static final String STATISTICS_HEADER_ID = "stats_header";
    private static final String STATISTICS_ITEM_ID_PREFIX = "stat_";
    /**
     * Label beside the upper bound of a stat bar. BEST_VALUE_TITLE instead marks the lower bound
     * for a stat where less is better.
     */
    private static final String MAX_VALUE_TITLE = "max";
    private static final String BEST_VALUE_TITLE = "best";

    private static final String MATCH_STATISTICS_HEADER_ID = "match_stats_header";

    private static final String MASTERCARD_RATINGS_ID = "mc_ratings_btn";
    private static final String VOTE_BUTTON_ID = "vote_button";

    /**
     * Taken from the application context, so the factory keeps no reference to the caller's
     * context.
     */
    private final Resources mResources;
    private final boolean mIsMastercardEnabled;

    public DefautItemFactory(Context context, boolean isMastercardEnabled) {
        Context appContext = context.getApplicationContext();
        mResources = appContext.getResources();
        mIsMastercardEnabled = isMastercardEnabled;
    }

    /**
     * Sections are appended in this order: vote button, player info, match stats, then in season
     * mode season stats, season rank and ratings button, and last teams and videos. For example,
     * with matchId 42 and the flag on, only the vote button, info, match section, teams and videos
     * can appear.
     */
    @NonNull
    @Override
    public List<Item> createItems(@NonNull Player player,
                                  @Nullable McPlayer mcPlayer,
                                  @Nullable Integer matchId,
                                  @Nullable McMatch mcMatch,
                                  @Nullable McPlayer[] mcPlayerStats,
                                  @NonNull List<StatItem> matchStats) {
        List<Item> items = new ArrayList<>();
        addVoteButton(mcMatch, items);
        addInfoAndRating(player, items);
        addMatchStats(player.getId(), matchStats, mcPlayerStats, items);
        if (matchId == null) {
            addStats(player, items);
            addMastercardSeasonStats(mcPlayer, items);
            addMastercardRatingsButton(mIsMastercardEnabled, items);
        }
        addTeams(player, items);
        addVideos(player, items);
        return items;
    }

    private void addInfoAndRating(@NonNull Player player, @NonNull List<Item> out) {
        out.add(createInfoAndRating(player));
    }

    private void addMatchStats(int playerId, @NonNull List<StatItem> matchStats, @Nullable McPlayer[] matchPlayers, @NonNull List<Item> out) {
        // The header is added when there are stat lines or when vote data was passed. It stays
        // even if the vote row is then skipped because the flag is off or the player is missing
        // from that data.
        if (!matchStats.isEmpty() || matchPlayers != null) {
            out.add(createMatchStatisticsHeaderItem(mResources));
        }
        for (StatItem stat : matchStats) {
            out.add(createStatisticsItem(stat));
        }
        // The vote row goes after the match stat lines, under the same header.
        addMastercardMatchStats(playerId, matchPlayers, out);
    }

    private void addStats(@NonNull Player player, @NonNull List<Item> out) {
        StatItem[] stats = player.getStats();
        // Null and empty arrays are treated alike: no header and no rows are added.
        if (!ArraysCompat.isNullOrEmpty(stats)) {
            out.add(createStatisticsHeaderItem(mResources));
            for (StatItem stat : stats) {
                out.add(createStatisticsItem(stat));
            }
        }
    }

    private void addMastercardSeasonStats(@Nullable McPlayer mcPlayer, @NonNull List<Item> out) {
        if (mIsMastercardEnabled) {
            addMastercardSeasonRating(mcPlayer, out);
        }
    }

    private void addMastercardSeasonRating(@Nullable McPlayer mcPlayer, @NonNull List<Item> out) {
        if (mcPlayer != null) {
            int totalPlayers = mcPlayer.getTotalPlayers();
            int playerRank = mcPlayer.getRank();
            // A rank above the total count is dropped rather than shown, e.g. rank 250 of 200 adds
            // nothing.
            if (playerRank <= totalPlayers) {
                out.add(createSeasonPlayerRankStatisticItem(playerRank, totalPlayers, mResources));
            }
        }
    }

    private void addMastercardMatchStats(int playerId, @Nullable McPlayer[] mcPlayers, @NonNull List<Item> out) {
        if (mIsMastercardEnabled && mcPlayers != null && mcPlayers != null) {
            addVotesInMatch(playerId, mcPlayers, out);
        }
    }

    private void addVotesInMatch(int playerId, @NonNull McPlayer[] mcPlayers, @NonNull List<Item> out) {
        // The current player is found by comparing getKhlId with the screen's player id. If no
        // entry matches, no vote row is added.
        McPlayer currentMatchPlayer = ArraysCompat.search(mcPlayers, p -> p.getKhlId() == playerId);
        if (currentMatchPlayer == null) {
            return;
        }
        // The leader is the entry with the highest vote count, and the player's own votes are
        // shown against that maximum.
        McPlayer mostVotesMatchPlayer = ArraysCompat.max(mcPlayers, (p1, p2) -> Integer.compare(p1.getVotes(), p2.getVotes()));
        out.add(createVotesInMatchStatisticItem(currentMatchPlayer.getVotes(), mostVotesMatchPlayer.getVotes(), mResources));
    }

    private void addTeams(@NonNull Player player, @NonNull List<Item> out) {
        Team[] teams = player.getTeams();
        if (!ArraysCompat.isNullOrEmpty(teams)) {
            out.add(createTeamHeaderItem(mResources));

            // Prepare interval lists and cluster teams
            TreeMap<GamerUtils.Interval[], Team> t = new TreeMap<>(GamerUtils.getComparator());
            // Each team's season string is parsed into intervals and sorted before insertion, so
            // both the map ordering and the formatted seasons text see the intervals in natural
            // order. The TreeMap orders teams with GamerUtils' comparator, and two teams whose
            // interval arrays compare equal share one key, with the later team replacing the
            // earlier one.
            for (Team team : teams) {
                GamerUtils.Interval[] intervals = GamerUtils.parseIntervals(team.getSeasons());
                Arrays.sort(intervals);
                t.put(intervals, team);
            }

            // Rows follow the map's key order, not the order of the player's teams array.
            for (Map.Entry<GamerUtils.Interval[], Team> e : t.entrySet()) {
                out.add(createTeamItem(e.getValue(), e.getKey()));
            }
        }
    }

    private void addVideos(@NonNull Player player, @NonNull List<Item> out) {
        Quote[] videos = player.getQuotes();
        if (!ArraysCompat.isNullOrEmpty(videos)) {
            out.add(createVideosHeaderItem(mResources));
            for (Quote video : videos) {
                out.add(createVideoItem(video));
            }
        }
    }

    private void addVoteButton(@Nullable McMatch mcMatch, @NonNull List<Item> out) {
        if (mIsMastercardEnabled && mcMatch != null) {
            out.add(createVoteButtonItem());
        }
    }

    /**
     * Reads the flag from its parameter; createItems passes the field, so the outcome matches the
     * other flag checks.
     */
    private void addMastercardRatingsButton(boolean isMastercardEnabled, @NonNull List<Item> out) {
        if (isMastercardEnabled) {
            out.add(createMastercardRatingsButtonItem());
        }
    }

    private static InfoAndRatingItem createInfoAndRating(@NonNull Player player) {
        return new InfoAndRatingItem(INFO_AND_RATING_ID, player);
    }

    private static StatisticsHeaderItem createStatisticsHeaderItem(Resources res) {
        return new StatisticsHeaderItem(STATISTICS_HEADER_ID, res.getString(R.string.gamer_stat_title));
    }

    private static StatisticsHeaderItem createMatchStatisticsHeaderItem(Resources res) {
        return new StatisticsHeaderItem(MATCH_STATISTICS_HEADER_ID, res.getString(R.string.gamer_match_stat_title));
    }

    /**
     * Builds one stat bar whose id chooses the formatting. "gaa" goes to the inverted builder, the
     * time ids are shown as whole part and minutes, "pm" gets an explicit sign, and anything else,
     * including a null id, is shown as plain decimals. A null id still yields the row id
     * "stat_null" through string concatenation.
     */
    private static StatisticsItem createStatisticsItem(StatItem statItem) {
        String itemId = STATISTICS_ITEM_ID_PREFIX + statItem.getId();
        String title = statItem.getTitle();
        String maxTitle;
        String value;
        String maxValue;
        if (statItem.getId() != null) {
            switch (statItem.getId()) {
                case "gaa":
                    return createGaaStatisticsItem(statItem);
                case "toi":
                case "timeOnIce":
                case "toi_avg":
                case "time_on_ice":
                    maxTitle = MAX_VALUE_TITLE;
                    value = formatTime(statItem.getVal());
                    maxValue = formatTime(statItem.getMax());
                    break;
                case "pm":
                    maxTitle = MAX_VALUE_TITLE;
                    String valueSign = sign(statItem.getVal());
                    // Formatting the absolute value keeps the sign from being printed twice. For
                    // example, val -3 gives "-3", val 2 gives "+2", and 0 gets no sign and gives
                    // "0".
                    value = valueSign + STAT_VALUE_FORMATTER.format(Utils.floatToDouble(Math.abs(statItem.getVal())));
                    String maxValueSign = sign(statItem.getMax());
                    maxValue = maxValueSign + STAT_VALUE_FORMATTER.format(Utils.floatToDouble(Math.abs(statItem.getMax())));
                    break;
                default:
                    maxTitle = MAX_VALUE_TITLE;
                    value = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(statItem.getVal()));
                    maxValue = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(statItem.getMax()));
                    break;
            }
        } else {
            maxTitle = MAX_VALUE_TITLE;
            value = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(statItem.getVal()));
            maxValue = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(statItem.getMax()));
        }
        // Fill fraction of the bar. A value equal to max fills it fully; otherwise it is the
        // position between min and max, e.g. min 0, max 20, val 5 gives 0.25.
        float relValue = statItem.getVal() == statItem.getMax() ? 1f : (statItem.getVal() - statItem.getMin()) / (statItem.getMax() - statItem.getMin());
        return new StatisticsItem(itemId, title, maxTitle, value, maxValue, relValue, false);
    }

    /**
     * Bar for a stat where lower is better: the shown bound is the minimum, titled best, and the
     * fraction is inverted. With showLabel false, the title and bound are empty and the fraction
     * is 0. Example: min 1.5, max 3.5, val 2.0 gives 1 - 0.5 / 2 = 0.75.
     */
    private static StatisticsItem createGaaStatisticsItem(StatItem statItem) {
        String itemId = STATISTICS_ITEM_ID_PREFIX + statItem.getId();
        String title = statItem.getTitle();
        String minTitle = statItem.getShowLabel() ? BEST_VALUE_TITLE : "";
        String value = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(statItem.getVal()));
        String minValue = statItem.getShowLabel() ? STAT_VALUE_FORMATTER.format(Utils.floatToDouble(statItem.getMin())) : "";
        float relValue = statItem.getShowLabel()
                ? statItem.getVal() == statItem.getMin()
                ? 1f
                : 1f - (statItem.getVal() - statItem.getMin()) / (statItem.getMax() - statItem.getMin())
                : 0f;
        return new StatisticsItem(itemId, title, minTitle, value, minValue, relValue, false);
    }

    /**
     * Rank 1 is best, so the fraction counts the players at or below this rank: rank 10 of 200
     * gives 191 / 200 = 0.955. A zero total gives a full bar instead of a division by zero.
     */
    private static StatisticsItem createSeasonPlayerRankStatisticItem(int playerRank, int totalPlayers, Resources resources) {
        String title = resources.getString(R.string.mastercard_stat_season_rating);
        String maxTitle = resources.getString(R.string.mastercard_stat_max_value_title);
        String value = STAT_VALUE_FORMATTER.format(playerRank);
        String maxValue = STAT_VALUE_FORMATTER.format(totalPlayers);
        float relValue = playerRank == 1 || totalPlayers == 0 ? 1f : (float) (totalPlayers - playerRank + 1) / totalPlayers;
        return new StatisticsItem("stat_season_rating", title, maxTitle, value, maxValue, relValue, true);
    }

    /**
     * The fraction is votes over the match leader's votes, e.g. 30 of 120 gives 0.25. Equal counts
     * or a zero leader count give 1.
     */
    private static StatisticsItem createVotesInMatchStatisticItem(int votes, int mostVotesInMatch, Resources resources) {
        String title = resources.getString(R.string.mastercard_stat_votes_in_match);
        String maxTitle = MAX_VALUE_TITLE;
        String value = STAT_VALUE_FORMATTER.format(votes);
        String maxValue = STAT_VALUE_FORMATTER.format(mostVotesInMatch);
        float relValue = votes == mostVotesInMatch || mostVotesInMatch == 0 ? 1f : (float) votes / mostVotesInMatch;
        return new StatisticsItem("stat_votes_match", title, maxTitle, value, maxValue, relValue, true);
    }

    private static TeamsHeaderItem createTeamHeaderItem(Resources res) {
        return new TeamsHeaderItem(TEAMS_HEADER_ID, res.getString(R.string.gamer_clubs_title), false);
    }

    /**
     * The row id is "team_" plus the team id. The seasons text is formatted from the sorted
     * intervals held in the map key.
     */
    private static TeamItem createTeamItem(Team team, GamerUtils.Interval[] seasons) {
        String id = TEAM_ID + team.getId();
        int teamId = team.getId();
        String title = team.getName();
        String logoUrl = team.getImage();
        String location = team.getLocation();
        String seasonsFormatted = GamerUtils.formatIntervals(seasons);
        return new TeamItem(id, teamId, title, logoUrl, location, seasonsFormatted);
    }

    private static VideoHeaderItem createVideosHeaderItem(Resources res) {
        return new VideoHeaderItem(VIDEOS_HEADER_ID, res.getString(R.string.gamer_video_title));
    }

    /**
     * The local named title holds the row id, "video_" plus the quote id.
     */
    private static VideoItem createVideoItem(Quote video) {
        String title = VIDEO_ITEM_ID_PREFIX + video.getId();
        return new VideoItem(title, video.getId(), video);
    }

    private VoteButtonItem createVoteButtonItem() {
        return new VoteButtonItem(VOTE_BUTTON_ID);
    }

    private MastercardRatingButtonItem createMastercardRatingsButtonItem() {
        return new MastercardRatingButtonItem(MASTERCARD_RATINGS_ID);
    }

    /**
     * Splits a fractional value into its whole part and its fraction times 60, truncated and
     * zero-padded to two digits. For example, 1.25 gives "1:15" and 2.0 gives "2". Because floor
     * is used, the fraction lies in [0, 1), so minutes stay within 0 to 59.
     */
    private static String formatTime(float time) {
        int h = (int) Math.floor(time);
        int m = (int) ((time - h) * 60);
        return m == 0 ? Integer.toString(h) : h + ":" + String.format("%02d", m);
    }

    /**
     * Prefix for a plus-minus value: "+" for positive, "-" for negative and nothing for zero.
     */
    private static String sign(float value) {
        return value > 0 ? "+" : (value == 0 ? "" : "-");
    }

    /**
     * The pattern keeps up to four decimals and drops trailing zeros, so 2.5 gives "2.5" and 3.0
     * gives "3". The decimal separator follows the default locale.
     */
    private static final DecimalFormat STAT_VALUE_FORMATTER = new DecimalFormat("0.####");
}
