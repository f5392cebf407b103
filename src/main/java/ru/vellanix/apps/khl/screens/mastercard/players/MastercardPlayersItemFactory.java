/*
 * Builds the flat, unmodifiable list of rows for the players screen from the user, the tournament,
 * the teams and each team's page of players. The list starts with one header row, followed by one
 * row per shown team. Under each expanded team come either its numbered players or a single
 * progress row. Row ids are drawn from separate schemes: Long.MAX_VALUE for the header, the
 * negated team id for teams, and the player id for players. Text comes from string resources
 * through the application context kept for the factory's lifetime.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;

final class MastercardPlayersItemFactory implements MastercardPlayersContract.ItemFactory {

    private final Context mContext;

    MastercardPlayersItemFactory(@NonNull Context context) {
        // Only the application context is kept, so the factory never holds an activity passed in
        // as the context.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public List<Item> createContent(@Nullable McUser user,
                                    @NonNull Tournament tournament,
                                    @NonNull List<McTeam> teams,
                                    @NonNull Map<Long, PlayerList> players,
                                    @NonNull Collection<Long> expandedTeamKhlIds) {

        // The favourite team is moved to the front of a copy, so the caller's list stays
        // unchanged. For example, [A, B, C] with favourite C becomes [C, A, B]. When the favourite
        // is absent or already first, teams is used as it is.
        List<McTeam> theTeams = teams;
        if (user != null) {
            McTeam favoriteTeam = findTeam(teams, user.getFavouriteTeamId());
            // The null test runs first, so an empty list never reaches get(0). Comparing by
            // identity is enough because favoriteTeam was taken from this same list.
            if (favoriteTeam != null && teams.get(0) != favoriteTeam) {
                theTeams = new ArrayList<>(teams);
                theTeams.remove(favoriteTeam);
                theTeams.add(0, favoriteTeam);
            }
        }

        List<Item> items = new ArrayList<>();

        // In a playoff tournament the header gets the playoff title, and teams that do not take
        // part in the playoff get no row at all.
        boolean isPlayoff = tournament.getType() == Tournament.Type.PLAYOFF;
        items.add(createHeader(Long.MAX_VALUE, mContext, isPlayoff));

        for (int i = 0; i < theTeams.size(); ++i) {
            McTeam team = theTeams.get(i);
            if (isPlayoff && !team.isPlayoffParticipate()) {
                continue;
            }

            // The id is boxed to Long because the expanded collection and the players map are
            // keyed by Long. Looking them up with an int key would never match.
            Long khlId = (long) team.getKhlId();
            boolean expanded = expandedTeamKhlIds.contains(khlId);
            // A team row's id is its negated team id, so team 7 gets row id -7.
            items.add(createTeam(-team.getKhlId(), team, expanded));

            if (!expanded) {
                continue;
            }

            PlayerList list = players.get(khlId);
            // A missing page, a page with null players, or an empty page all produce a progress
            // row instead of player rows.
            if (list == null || list.players == null || list.players.size() <= 0) {
                if (list == null || list.throwable == null) {
                    items.add(createProgress(Integer.MIN_VALUE - team.getKhlId()));
                } else {
                    items.add(createProgress(Integer.MIN_VALUE - team.getKhlId()));
                }
            } else {
                // Players keep the page's order and are numbered from 1, so the third player shows
                // the position "3.".
                for (int pi = 0; pi < list.players.size(); ++pi) {
                    McPlayer player = list.players.get(pi);
                    items.add(createPlayer(player.getId(), player, team, pi + 1, mContext));
                }
            }
        }

        return Collections.unmodifiableList(items);
    }

    /**
     * The header title is chosen by tournament type; only the string resource differs.
     */
    private static Item createHeader(long id, Context context, boolean playoff) {
        int title = playoff ? R.string.mastercard_players_teams_playoff_title : R.string.mastercard_players_teams_regular_title;
        return Item.builder()
                .type(Item.TYPE_HEADER)
                .id(id)
                .data(HeaderItemData
                        .builder()
                        .title(context.getString(title))
                        .build())
                .build();
    }

    private static Item createTeam(long id, McTeam team, boolean expanded) {
        return Item.builder()
                .type(Item.TYPE_TEAM)
                .id(id)
                .data(TeamItemData
                        .builder()
                        .teamId(team.getKhlId())
                        .name(team.getName())
                        .logoUrl(team.getAvatarUrl())
                        .location(team.getCity())
                        .expanded(expanded)
                        .build())
                .build();
    }

    private static Item createProgress(long id) {
        return Item.builder()
                .type(Item.TYPE_PROGRESS)
                .id(id)
                .build();
    }

    /**
     * The row id comes from getId, while the data carries getKhlId for opening the player. The
     * image falls back to the team avatar when the player's url is null or empty, and the rating
     * is shown as text.
     */
    private static Item createPlayer(long id, McPlayer player, McTeam team, int index, Context context) {
        return Item.builder()
                .type(Item.TYPE_PLAYER)
                .id(id)
                .data(PlayerItemData
                        .builder()
                        .playerId(player.getKhlId())
                        .position(index + ".")
                        .name(player.getName())
                        .role(getRoleString(player, context))
                        .logoUrl(TextUtils.isEmpty(player.getImageUrl()) ? team.getAvatarUrl() : player.getImageUrl())
                        .points(String.valueOf(player.getRating()))
                        .build())
                .build();
    }

    /**
     * Returns null for any role other than goaltender, defenseman or forward, including a null
     * role.
     */
    @Nullable
    private static String getRoleString(@NonNull McPlayer player, @NonNull Context context) {
        McPlayer.Role role = player.getRoleKey();
        if (role == McPlayer.Role.GOALTENDER) {
            return context.getString(R.string.goaltender);
        } else if (role == McPlayer.Role.DEFENSEMEN) {
            return context.getString(R.string.defender);
        } else if (role == McPlayer.Role.FORWARD) {
            return context.getString(R.string.forward);
        }

        return null;
    }

    /**
     * Searches the list in order and returns the first team with a matching id. Returns null when
     * nothing matches or the list is empty.
     */
    @Nullable
    private static McTeam findTeam(@NonNull List<McTeam> teams, long teamKhlId) {
        for (int i = 0; i < teams.size(); ++i) {
            McTeam candidate = teams.get(i);
            if (candidate.getKhlId() == teamKhlId) {
                return candidate;
            }
        }

        return null;
    }
}
