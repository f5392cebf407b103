/*
 * Builds the user card as a UserCardModel of ready-to-display strings. create dispatches on
 * tournament type. Playoff tournaments use the club playoff rank and the global overall rank, with
 * a season label from formatSeason. Every other type uses the club monthly rank and the global
 * monthly score, labelled with a month name. Missing rank data becomes placeholder text rather
 * than an error.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.res.Resources;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.mirerix.khl.R;

public abstract class UserCardBuilder {

    /**
     * A user counts as teamless when they have no favourite team or the team is not in the
     * playoff. In that case the first figure is fixed text and its description names the season.
     * ranks must be non-null, since it is read without a check.
     */
    private static UserCardModel createPlayoffCard(final Resources resources, final McUser user, final McUserRanks ranks, final Tournament tournament) {
        final McTeam favouriteTeam = user.getFavouriteTeam();
        String rankValue;

        final String name = userFullName(user);
        final String avatarUrl = favouriteTeam == null ? null : favouriteTeam.getAvatarUrl();

        final String season = formatSeason(tournament);
        final String ratingDescription;
        boolean teamless = false;
        if (favouriteTeam == null || !favouriteTeam.isPlayoffParticipate()) {
            rankValue = resources.getString(R.string.mastercard_tradition_user_no_team_rating);
            ratingDescription = resources.getString(R.string.mastercard_tradition_user_no_team_rating_text, season);
            teamless = true;
        } else {
            final McUserRanks.Ranks clubRanks = ranks.getClub();
            // A team with no club ranks, or no playoff entry, shows "-" rather than a number.
            if (clubRanks != null) {
                rankValue = clubRanks.getPlayoff() == null ? "-" : String.valueOf(clubRanks.getPlayoff().getRank());
            } else {
                rankValue = "-";
            }
            ratingDescription = resources.getString(R.string.mastercard_tradition_user_team_rating_place, favouriteTeam.getName());
        }

        // The second figure, the global overall rank, defaults to "0" when absent and is stored in
        // the model's rank field.
        String championshipRating = "0";
        if (ranks.getGlobal() != null && ranks.getGlobal().getOverall() != null) {
            championshipRating = String.valueOf(ranks.getGlobal().getOverall().getRank());
        }
        final String championshipRatingDescription = resources.getString(R.string.mastercard_tradition_user_championship_rating, season);

        return new UserCardModel(name, avatarUrl, rankValue, ratingDescription, championshipRating, championshipRatingDescription, teamless);
    }

    /**
     * The monthly card is always marked teamless. The description under the club rank is null when
     * the user has no favourite team.
     */
    private static UserCardModel createMonthlyCard(final Resources resources, final McUser user, final McUserRanks ranks, final Calendar tournamentCalendar) {
        final String name = userFullName(user);
        final McTeam favouriteTeam = user.getFavouriteTeam();

        final String avatarUrl = favouriteTeam == null ? null : favouriteTeam.getAvatarUrl();
        String rating = "0";
        // Calendar.MONTH is zero-based, so the months array must hold twelve titles in calendar
        // order; a calendar set to March reads index 2.
        final String monthTitle = resources.getStringArray(R.array.mastercard_tradition_user_months)[tournamentCalendar.get(Calendar.MONTH)];

        if (ranks.getClub() != null && ranks.getClub().getMonthly() != null) {
            rating = String.valueOf(ranks.getClub().getMonthly().getRank());
        }

        final String ratingDescription = favouriteTeam != null ?
                resources.getString(R.string.mastercard_tradition_user_place, favouriteTeam.getName(), monthTitle) : null;
        String championshipRating = "0";

        // Unlike the playoff card, this figure is the global monthly score, not a rank.
        if (ranks.getGlobal() != null && ranks.getGlobal().getMonthly() != null) {
            championshipRating = String.valueOf(ranks.getGlobal().getMonthly().getScore());
        }
        final String championshipRatingDescription = resources.getString(R.string.mastercard_tradition_user_points_month, monthTitle);

        return new UserCardModel(name, avatarUrl, rating, ratingDescription, championshipRating, championshipRatingDescription, true);
    }

    public static UserCardModel create(
            final Resources resources,
            final Tournament tournament,
            final McUser user,
            final McUserRanks ranks,
            final Calendar tournamentCalendar
    ) {
        // Only a PLAYOFF tournament uses the tournament itself. Every other type builds from
        // tournamentCalendar, which the playoff path ignores.
        if (tournament.getType() == Tournament.Type.PLAYOFF) {
            return createPlayoffCard(resources, user, ranks, tournament);
        } else {
            return createMonthlyCard(resources, user, ranks, tournamentCalendar);
        }
    }

    private static String userFullName(final McUser user) {
        // A null first or last name appears as the text "null" in the result.
        return user.getFirstName() + " " + user.getLastName();
    }

    /**
     * The pattern needs a full match, so "2019/2020" becomes "2019/20", while "2019/20" or any
     * other shape gives an empty string.
     */
    private static String formatSeason(final Tournament tournament) {
        final String source = tournament.getSeason();
        final Matcher matcher = seasonPattern.matcher(source);
        if (matcher.matches()) {
            return matcher.group(1) + "/" + matcher.group(2);
        }
        return "";
    }

    private static final Pattern seasonPattern = Pattern.compile("(\\d\\d\\d\\d)/\\d\\d(\\d\\d)");
}
