/*
 * Turns the season leaderboard data into the flat row list the screen shows: a header with the
 * season, an optional user card, then three rows per leader (club block header, player, top fan).
 * Each row gets a long id. The two fixed rows use constants near the int maximum, and leader rows
 * use rowId, which packs the source id together with a row-kind tag. Strings come from the
 * application context's resources. Missing fan, image or rank data is replaced by fallback values,
 * and the row is still added.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.BlockHeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.FanItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.HeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.Item;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.PlayerItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.UserItem;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserCardModel;

/**
 * Стандартная фабрика категорий, формирует все категории
 */
final class DefaultItemFactory implements MastercardSeasonContract.ItemFactory {

    /**
     * Fixed ids for the single header row and the single user row. They stay below the 1L << 34
     * offset that rowId adds, so for non-negative keys they never match a leader row id.
     */
    private static final long HEADER_ID = Integer.MAX_VALUE;
    private static final long USER_ID = Integer.MAX_VALUE - 1;
    /**
     * Row-kind tags that rowId stores in the two low bits. Each fits in two bits, and 0 is not
     * used.
     */
    private static final int BLOCK_HEADER_ID_SHIFT = 1;
    private static final int PLAYER_ID_SHIFT = 2;
    private static final int FAN_ID_SHIFT = 3;
    /**
     * Matches a season written as four digits, a slash and four digits. It captures the first
     * number and the last two digits of the second, so seasonText turns "1234/5678" into
     * "1234/78".
     */
    private static final Pattern SEASON_PATTERN = Pattern.compile("(\\d\\d\\d\\d)/\\d\\d(\\d\\d)");
    private Context mContext;

    public DefaultItemFactory(Context context) {
        // Keeps the application context rather than the caller's, so the factory does not hold a
        // reference to a screen that may be destroyed.
        mContext = context.getApplicationContext();
    }

    @Override
    public List<Item> createItems(McPlayer[] players, McUser user, McUserRanks ranks, Tournament tournament) {
        final List<Item> items = new ArrayList<>();

        addHeader(items, tournament);
        addUser(user, ranks, tournament, items);

        for (int i = 0; i < players.length; i++) {
            addLeaders(players[i], i, user, items);
        }

        return items;
    }

    private void addHeader(List<Item> items, Tournament tournament) {
        String season = tournament.getSeason();
        String headerText = mContext.getString(R.string.mastercard_season_header_item_text, season);
        items.add(new HeaderItem(HEADER_ID, headerText));
    }

    private void addLeaders(McPlayer player, int position, McUser user, List<Item> items) {
        // Positions are 1-based for display, so the element at index 0 becomes place 1.
        items.add(createBlockHeaderItem(player, position + 1));
        items.add(createPlayerItem(player));
        // A leader without a fan gets an empty McUser, so a fan row is still added and every
        // leader keeps the three-row block shape.
        items.add(createFanItem(player.getFan() == null ? McUser.builder().build() : player.getFan(), user));
    }

    private BlockHeaderItem createBlockHeaderItem(McPlayer player, int position) {
        // The row kind sits in the low two bits and the whole id lies above the int range, so ids
        // of different players and row kinds do not repeat.
        long id = rowId(player.getKhlId(), BLOCK_HEADER_ID_SHIFT);

        return new BlockHeaderItem(id, position, player.getClubName(), player.getClubCity(), player.getClubLogo());
    }

    private PlayerItem createPlayerItem(McPlayer player) {
        long id = rowId(player.getKhlId(), PLAYER_ID_SHIFT);
        String name = player.getName();
        String role = getRoleString(player, mContext);
        String rating = Integer.toString(player.getRating());
        // TextUtils.isEmpty covers both null and an empty string, so either one falls back to the
        // club logo.
        String imageUrl =
                TextUtils.isEmpty(player.getImageUrl()) ? player.getClubLogo() : player.getImageUrl();

        return new PlayerItem(id, name, role, rating, imageUrl);
    }

    private FanItem createFanItem(McUser fan, McUser user) {
        long id = rowId(fan.getId(), FAN_ID_SHIFT);
        // Each part is added only when it is non-null. A first name "Ann" with a null last name
        // gives "Ann " (with a trailing space); two nulls give an empty string.
        String name = (fan.getFirstName() == null ? "" : fan.getFirstName() + " ") +
                (fan.getLastName() == null ? "" : fan.getLastName());
        String votes = Integer.toString(fan.getRating());
        String imageUrl = fan.getImageUrl();
        // Highlights the row when the fan is the signed-in user. With no user, no fan row is
        // highlighted.
        boolean active = user != null && user.getId() == fan.getId();

        return new FanItem(id, name, votes, imageUrl, active);
    }

    private static long rowId(long key, int shift) {
        // Worked example: key 5 with shift 2 gives (20 | 2) = 22, plus 17179869184, which is
        // 17179869206. The same key with shift 3 gives 17179869207.
        return ((key << 2) | shift) + (1L << 34);
    }

    private static String getRoleString(McPlayer player, Context context) {
        McPlayer.Role role = player.getRoleKey();

        if (role == McPlayer.Role.GOALTENDER) {
            return context.getString(R.string.goaltender);
        } else if (role == McPlayer.Role.DEFENSEMEN) {
            return context.getString(R.string.defender);
        } else if (role == McPlayer.Role.FORWARD) {
            return context.getString(R.string.forward);
        }

        // Any other role, including null, leaves the role text null.
        return null;
    }

    private void addUser(McUser user, McUserRanks ranks, Tournament tournament, List<Item> items) {
        // The user card appears only for a playoff tournament when both a user and ranks are
        // present. tournament must be non-null here.
        if (user == null || ranks == null || tournament.getType() != Tournament.Type.PLAYOFF) {
            return;
        }
        items.add(createUserItem(user, ranks, tournament));
    }

    private UserItem createUserItem(McUser user, McUserRanks ranks, Tournament tournament) {
        UserCardModel item = createUser(mContext, user, ranks, tournament);
        return new UserItem(USER_ID, item);
    }

    @SuppressWarnings("ConstantConditions")
    private static UserCardModel createUser(Context context, McUser user, McUserRanks ranks, Tournament tournament) {
        McTeam team = user.getFavouriteTeam();
        String name = user.getFirstName() + " " + user.getLastName();
        String logoUrl = team == null ? null : team.getAvatarUrl();
        String restLabel;
        String rankString;
        boolean noRank = false;
        // When there is no favourite team, or the team is out of the playoffs, the card shows the
        // no-rating text with the short season label and sets noRank.
        if (team == null || !team.isPlayoffParticipate()) {
            rankString = context.getString(R.string.mastercard_tradition_user_no_team_rating);
            restLabel =
                    context.getString(R.string.mastercard_tradition_user_no_team_rating_text,
                            seasonText(tournament));
            noRank = true;
        } else {
            McUserRanks.Ranks teamRanks = ranks.getClub();
            // Falls back to "-" when the club ranks or the playoff rank are missing.
            rankString = teamRanks != null && teamRanks.getPlayoff() != null ?
                    String.valueOf(teamRanks.getPlayoff().getRank()) : "-";
            restLabel = context.getString(R.string.mastercard_tradition_user_team_rating_place,
                    team.getName());
        }

        // The overall score falls back to "0" when the global or overall ranks are missing.
        String rating = ranks.getGlobal() != null && ranks.getGlobal().getOverall() != null
                ? String.valueOf(ranks.getGlobal().getOverall().getScore()) : "0";
        String topString = context.getString(R.string.mastercard_tradition_user_championship_scores);
        return new UserCardModel(name, logoUrl, rankString, restLabel, rating, topString, noRank);
    }

    private static String seasonText(Tournament tournament) {
        String season = tournament.getSeason();
        Matcher matcher = SEASON_PATTERN.matcher(season);
        // A season string that does not match gives an empty label instead of the raw text.
        return matcher.matches() ? matcher.group(1) + "/" + matcher.group(2) : "";
    }
}
