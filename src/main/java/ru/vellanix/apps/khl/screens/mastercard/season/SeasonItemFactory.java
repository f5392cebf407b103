/*
 * Turns loaded season data into the flat list of items shown on the season screen. The list starts
 * with a season header. A user rank card follows only when a user and ranks are present and the
 * tournament is a playoff. Each player then adds three items: a block header with the player's
 * 1-based position, the player row and the fan row. Item ids use separate long bases per kind,
 * built by shifting Integer.MAX_VALUE, and strings come from the application context's resources.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.BlockHeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.FanItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.HeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.PlayerItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.UserItem;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserCardModel;
import ru.mirerix.khl.R;

final class SeasonItemFactory implements SeasonItemSource {

    /**
     * Matches a full season string, capturing the first year and the last two digits of the
     * second; for example "2023/2024" yields groups "2023" and "24".
     */
    private static final Pattern SEASON_PATTERN = Pattern.compile("(\\d\\d\\d\\d)/\\d\\d(\\d\\d)");

    private Context context;

    public SeasonItemFactory(Context context) {
        // The application context is stored rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public List buildItems(McPlayer[] players, McUser user, McUserRanks ranks, Tournament activeTournament) {

        List items = new ArrayList<>();

        // The order of these calls is the display order: header, optional rank card, then the
        // players.
        addSeasonHeader(items, activeTournament);

        addPlayoffUserRank(user, ranks, activeTournament, items);

        // Each player adds three items, so ten players yield thirty items after the header.
        int length = players.length;

        for (int i = 0; i < length; i++) {

            McPlayer player = players[i];

            addPlayer(player, i, user, items);
        }

        return items;
    }

    private void addSeasonHeader(List items, Tournament tournament) {

        String season = tournament.getSeason();
        String name = context.getString(R.string.mastercard_season_header_item_text, season);

        // The header uses id Integer.MAX_VALUE and the user card uses MAX_VALUE - 1, both below
        // the per-player id bases.
        HeaderItem item = new HeaderItem(Integer.MAX_VALUE, name);

        items.add(item);
    }

    private void addPlayer(McPlayer player, int playerIndex, McUser currentUser, List items) {

        // Converts the 0-based index to a display number; the third player, at index 2, is shown
        // as 3.
        items.add(createPlayerNumberItem(player, playerIndex + 1));
        items.add(createPlayerItem(player));
        McUser fan = player.getFan();
        // A player without a fan still gets a fan row, built from an empty user.
        items.add(createFanItem(fan == null ? McUser.builder().build() : fan, currentUser));
    }

    private void addPlayoffUserRank(McUser user, McUserRanks ranks, Tournament tournament, List items) {
        // Null user or ranks come from the repository mapping its NO_USER and NO_RANKS sentinels;
        // no card is shown then.
        if (user == null || ranks == null) return;
        if (tournament.getType() != Tournament.Type.PLAYOFF) return;
        items.add(createUserRankItem(user, ranks, tournament));
    }

    private BlockHeaderItem createPlayerNumberItem(McPlayer player, int number) {

        // The base is 2 × 2147483647 = 4294967294, so khlId 5 gives id 4294967299; player rows use
        // 4× and fan rows 8× the same constant.
        long itemId = ((long) Integer.MAX_VALUE << 1) + player.getKhlId();

        return new BlockHeaderItem(itemId, number, player.getClubName(), player.getClubCity(), player.getClubLogo());
    }

    private FanItem createFanItem(McUser fan, McUser currentUser) {

        long itemId = ((long) Integer.MAX_VALUE << 3) + fan.getId();

        String name = fan.getFirstName();
        String lastName = fan.getLastName();

        // The first name is followed by a space only when present, so a user with only a first
        // name gets a trailing space and one with neither name gets an empty string.
        StringBuilder fullName = new StringBuilder()
                .append(name == null ? "" : name + " ")
                .append(lastName == null ? "" : lastName);

        String rating = Integer.toString(fan.getRating());

        // Highlights the signed-in user's row by id match; this is false when no user is signed
        // in.
        boolean isCurrent = currentUser != null && currentUser.getId() == fan.getId();

        return new FanItem(itemId, fullName.toString(), rating, fan.getImageUrl(), isCurrent);
    }

    private PlayerItem createPlayerItem(McPlayer player) {

        long itemId = ((long) Integer.MAX_VALUE << 2) + player.getKhlId();
        String position = getRoleName(player, context);
        String rating = Integer.toString(player.getRating());
        // Falls back to the club logo when the player image URL is null or empty.
        String image = TextUtils.isEmpty(player.getImageUrl())
                ? player.getClubLogo()
                : player.getImageUrl();

        return new PlayerItem(itemId, player.getName(), position, rating, image);
    }

    private UserItem createUserRankItem(McUser user, McUserRanks ranks, Tournament tournament) {
        UserCardModel data = buildUserRankData(context, user, ranks, tournament);
        return new UserItem(Integer.MAX_VALUE - 1, data);
    }

    private static UserCardModel buildUserRankData(Context context, McUser user, McUserRanks ranks, Tournament tournament) {

        String placeText;
        String title;
        boolean noData;
        McTeam team = user.getFavouriteTeam();
        String name = user.getFirstName() + " " + user.getLastName();
        String logo = team == null ? null : team.getAvatarUrl();

        // A favourite team in the playoff shows its club playoff place; otherwise the card shows
        // the no-team message with the season years and noData set.
        if (team != null && team.isPlayoffParticipate()) {

            McUserRanks.Ranks rank = ranks.getClub();

            // Shows "-" when the club rank or its playoff entry is missing.
            placeText = rank != null && rank.getPlayoff() != null ? String.valueOf(rank.getPlayoff().getRank()) : "-";

            title = context.getString(R.string.mastercard_tradition_user_team_rating_place, team.getName());

            noData = false;

        } else {

            placeText = context.getString(R.string.mastercard_tradition_user_no_team_rating);

            title = context.getString(R.string.mastercard_tradition_user_no_team_rating_text, formatSeasonYears(tournament));

            noData = true;
        }

        // The score falls back to "0" when the global or overall ranks are missing.
        String scoreText = ranks.getGlobal() != null && ranks.getGlobal().getOverall() != null
                ? String.valueOf(ranks.getGlobal().getOverall().getScore())
                : "0";

        String text = context.getString(R.string.mastercard_tradition_user_championship_scores);

        return new UserCardModel(name, logo, placeText, title, scoreText, text, noData);
    }

    private static String getRoleName(McPlayer player, Context context) {

        McPlayer.Role role = player.getRoleKey();

        int nameId;

        if (role == McPlayer.Role.GOALTENDER) {

            nameId = R.string.goaltender;

        } else if (role == McPlayer.Role.DEFENSEMEN) {

            nameId = R.string.defender;

        } else if (role == McPlayer.Role.FORWARD) {

            nameId = R.string.forward;

        } else {

            // Roles other than the three known ones leave the position text null.
            return null;
        }

        return context.getString(nameId);
    }

    private static String formatSeasonYears(Tournament tournament) {

        String season = tournament.getSeason();
        Matcher matcher = SEASON_PATTERN.matcher(season);

        if (matcher.matches()) {

            return matcher.group(1) + "/" + matcher.group(2);
        }

        // Returns an empty string when the season does not match the pattern, for example a single
        // year such as "2024".
        return "";
    }
}
