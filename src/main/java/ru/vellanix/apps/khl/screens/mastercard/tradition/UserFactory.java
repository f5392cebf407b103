/*
 * Builds the User card model from Mastercard user and rank data, with the tournament type choosing
 * between playoff and regular wording. Playoff cards show the favourite team's playoff club rank
 * and the overall global rank, with captions naming the season. Regular cards show the monthly
 * club rank and the global monthly score, with captions naming the current month. Missing rank
 * data falls back to "0", except that a missing playoff club rank shows "-".
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.res.Resources;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

public final class UserFactory {

    private static final String DEFAULT_RANK = "0";
    /**
     * Matches the whole season string as four digits, a slash and four more digits, keeping only
     * the last two of those: "1234/5678" becomes groups "1234" and "78".
     */
    private static final Pattern SEASON_PATTERN = Pattern.compile("(\\d\\d\\d\\d)/\\d\\d(\\d\\d)");

    /**
     * Static-only helper; even a reflective constructor call throws.
     */
    private UserFactory() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static User createUser(Resources res,
                                  Tournament tournament,
                                  McUser mcUser,
                                  McUserRanks mcRanks,
                                  Calendar now) {
        // Only PLAYOFF takes the playoff branch; every other tournament type, null included, gets
        // the regular card.
        if (tournament.getType() == Tournament.Type.PLAYOFF) {
            return createPlayoffUser(res, mcUser, mcRanks, tournament);
        }
        return createRegularUser(res, mcUser, mcRanks, now);
    }

    private static User createPlayoffUser(Resources res,
                                          McUser mcUser,
                                          McUserRanks mcRanks,
                                          Tournament tournament) {
        McTeam favoriteTeam = mcUser.getFavouriteTeam();
        String userName = getUsername(mcUser);
        String teamLogoUrl = favoriteTeam == null ? null : favoriteTeam.getAvatarUrl();

        String ratingText;
        String rating;
        boolean accentToRating;
        String season = seasonText(tournament);
        // Without a favourite team, or with one not in the playoffs, the rating shows the no-team
        // text, its caption names the season, and the accent flag is set.
        if (favoriteTeam != null && favoriteTeam.isPlayoffParticipate()) {
            McUserRanks.Ranks rank = mcRanks.getClub();
            // Falls back to "-" when the club ranks or their playoff entry are absent; a missing
            // club ranks object is never reached because of this check.
            rating = rank != null && rank.getPlayoff() != null ? String.valueOf(rank.getPlayoff().getRank()) : "-";
            ratingText = res.getString(R.string.mastercard_tradition_user_team_rating_place, favoriteTeam.getName());
            accentToRating = false;
        } else {
            rating = res.getString(R.string.mastercard_tradition_user_no_team_rating);
            ratingText = res.getString(R.string.mastercard_tradition_user_no_team_rating_text, season);
            accentToRating = true;
        }

        // The overall global rank, or "0" when the global ranks or their overall entry are
        // missing.
        String rank = mcRanks.getGlobal() != null
                && mcRanks.getGlobal().getOverall() != null
                ? String.valueOf(mcRanks.getGlobal().getOverall().getRank())
                : DEFAULT_RANK;
        String rankText = res.getString(R.string.mastercard_tradition_user_championship_rating, season);

        return new User(userName, teamLogoUrl, rating, ratingText, rank, rankText, accentToRating);
    }

    private static User createRegularUser(Resources res,
                                          McUser mcUser,
                                          McUserRanks mcRanks,
                                          Calendar now) {
        String userName = getUsername(mcUser);
        McTeam favoriteTeam = mcUser.getFavouriteTeam();
        String teamLogoUrl = favoriteTeam == null ? null : favoriteTeam.getAvatarUrl();

        String[] months = res.getStringArray(R.array.mastercard_tradition_user_months);
        // Calendar.MONTH runs from 0 for January to 11, so the resource array needs at least
        // twelve entries in calendar order.
        String month = months[now.get(Calendar.MONTH)];

        String rating = mcRanks.getClub() != null
                && mcRanks.getClub().getMonthly() != null
                ? String.valueOf(mcRanks.getClub().getMonthly().getRank())
                : DEFAULT_RANK;

        // Left null when there is no favourite team, since the caption needs the team's name.
        String ratingText = favoriteTeam != null ? res.getString(R.string.mastercard_tradition_user_place, favoriteTeam.getName(), month) : null;

        // In regular mode the rank slot holds the global monthly score, not a rank.
        String rank = mcRanks.getGlobal() != null
                && mcRanks.getGlobal().getMonthly() != null
                ? String.valueOf(mcRanks.getGlobal().getMonthly().getScore())
                : DEFAULT_RANK;
        String rankText = res.getString(R.string.mastercard_tradition_user_points_month, month);

        // Regular cards always set the accent flag to true.
        return new User(userName, teamLogoUrl, rating, ratingText, rank, rankText, true);
    }

    private static String getUsername(McUser mcUser) {
        // Joined with a space; a null first or last name appears as the text "null" through Java
        // string concatenation.
        return mcUser.getFirstName() + " " + mcUser.getLastName();
    }

    private static String seasonText(Tournament tournament) {
        String season = tournament.getSeason();
        Matcher matcher = SEASON_PATTERN.matcher(season);
        // A season string that does not match yields an empty season, which then fills the
        // caption's placeholder; "1234/5678" yields "1234/78".
        return matcher.matches() ? matcher.group(1) + "/" + matcher.group(2) : "";
    }
}
