/*
 * Turns the loaded teams, the player results per team and the set of expanded team ids into the
 * flat, read-only row list of the players screen. buildItems first moves the user's favourite team
 * to the top. It then emits one header, a row for each shown team and, under each expanded team,
 * either its numbered players or a single loading row. Each helper builds one row through the Item
 * builder, taking text from string resources.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.mirerix.khl.R;

// View types of the built rows: 1 header, 2 team, 3 player, 4 loading.
final class DefaultItemsFactory implements PlayerItemsBuilder {

    private final Context context;

    DefaultItemsFactory(Context context) {
        // Keeps the application context instead of the passed one, so the factory never holds an
        // activity; it is used only to read strings.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public List<Item> buildItems(@Nullable McUser user, @NonNull Tournament tournament, @NonNull List<McTeam> teams, @NonNull Map<Long, PlayersResult> playersByTeams, @NonNull Collection<Long> expandedTeams) {
        // With a user, the favourite team is moved to the front of a copy, so the caller's list is
        // left unchanged. With no user, or a favourite missing from the list, the order is kept.
        // The identity check skips the copy when the favourite is already first.
        if (user != null) {
            final McTeam team = findTeam(teams, user.getFavouriteTeamId());
            if (team != null && teams.get(0) != team) {
                List<McTeam> favouriteFirst = new ArrayList<>(teams);
                favouriteFirst.remove(team);
                favouriteFirst.add(0, team);
                teams = favouriteFirst;
            }
        }
        List<Item> items = new ArrayList<>();
        // In a playoff tournament the header gets the playoff title, and teams whose playoff flag
        // is false are left out together with their players.
        final boolean playoffOnly = tournament.getType() == Tournament.Type.PLAYOFF;
        // Row ids come from separate schemes: Long.MAX_VALUE for the header, the negated team id
        // for a team row, Integer.MIN_VALUE minus the team id for a loading row and the player's
        // own id for a player. A team with id 7 gets -7 and Integer.MIN_VALUE minus 7.
        items.add(teamsHeader(Long.MAX_VALUE, context, playoffOnly));
        for (int i = 0; i < teams.size(); i++) {
            final McTeam team = teams.get(i);
            if (!playoffOnly || team.isPlayoffParticipate()) {
                final long teamId = team.getKhlId();
                // Expansion is looked up by team id, so ids of teams that are absent or filtered
                // out add nothing.
                final boolean expanded = expandedTeams.contains(teamId);
                final Item teamItem = teamItem(-team.getKhlId(), team, expanded);
                items.add(teamItem);
                if (expanded) {
                    final PlayersResult playersResult = playersByTeams.get(teamId);
                    List<McPlayer> playerItems = null;
                    if (playersResult != null) {
                        playerItems = playersResult.items;
                    }
                    // An expanded team with no result yet, or with an empty player list, shows a
                    // loading row instead of players. A stored error is read but does not change
                    // the rows; the presenter shows it with a retry.
                    if (playerItems == null || playerItems.size() == 0) {
                        if (playersResult != null) {
                            final Throwable error = playersResult.error;
                        }
                        items.add(loadingItem(Integer.MIN_VALUE - team.getKhlId()));
                    } else {
                        // Players keep the order of the result list and are numbered from one, so
                        // the third entry shows "3.".
                        for (int j = 0; j < playersResult.items.size(); j++) {
                            McPlayer playerItem = playersResult.items.get(j);
                            items.add(playerItem(playerItem.getId(), playerItem, team, j + 1, context));
                        }
                    }
                }
            }
        }
        return Collections.unmodifiableList(items);
    }

    @Nullable
    private static McTeam findTeam(@Nullable List<McTeam> teams, long id) {
        // Linear scan returning the first team with a matching id, or null when none matches.
        for (int i = 0; i < teams.size(); i++) {
            McTeam team = teams.get(i);
            if (team.getKhlId() == id) {
                return team;
            }
        }
        return null;
    }

    @NonNull
    private static Item teamItem(long id, @NonNull McTeam team, boolean expanded) {
        TeamItemData data = TeamItemData.builder()
                .teamId(team.getKhlId())
                .name(team.getName())
                .logoUrl(team.getAvatarUrl())
                .location(team.getCity())
                .expanded(expanded)
                .build();
        return Item.builder()
                .type(Item.TYPE_TEAM)
                .id(id)
                .data(data)
                .build();
    }

    @NonNull
    private static Item loadingItem(long id) {
        return Item.builder()
                .type(Item.TYPE_PROGRESS)
                .id(id)
                .build();
    }

    /**
     * A null or empty player image falls back to the team's logo; the rating is shown as plain
     * text.
     */
    private static Item playerItem(long id, @NonNull McPlayer player, McTeam team, int position, @NonNull Context context) {
        PlayerItemData itemData = PlayerItemData.builder()
                .playerId(player.getKhlId())
                .position(position + ".")
                .name(player.getName())
                .role(roleName(player, context))
                .logoUrl(TextUtils.isEmpty(player.getImageUrl()) ? team.getAvatarUrl() : player.getImageUrl())
                .points(String.valueOf(player.getRating()))
                .build();
        return Item.builder()
                .type(Item.TYPE_PLAYER)
                .id(id)
                .data(itemData)
                .build();
    }

    @NonNull
    private static Item teamsHeader(long id, @NonNull Context context, boolean playoffOnly) {
        HeaderItemData data = HeaderItemData.builder()
                .title(context.getString(playoffOnly ? R.string.mastercard_players_teams_playoff_title : R.string.mastercard_players_teams_regular_title))
                .build();
        return Item.builder()
                .type(Item.TYPE_HEADER)
                .id(id)
                .data(data)
                .build();
    }

    /**
     * Maps the three known roles to localized labels; any other role, null included, gives a null
     * label instead of failing.
     */
    @Nullable
    private static String roleName(@NonNull McPlayer player, @NonNull Context context) {
        @StringRes int title;
        McPlayer.Role role = player.getRoleKey();
        if (role == McPlayer.Role.GOALTENDER) {
            title = R.string.goaltender;
        } else if (role == McPlayer.Role.DEFENSEMEN) {
            title = R.string.defender;
        } else if (role == McPlayer.Role.FORWARD) {
            title = R.string.forward;
        } else {
            return null;
        }
        return context.getString(title);
    }
}
