/*
 * Turns one match and a flat list of players into adapter rows: a match header row first, then
 * rows that pair a home-team player with a guest-team player. Players are split by club id into
 * two lists that keep the input order. The two lists are walked in step, and the shorter side is
 * padded with null. Each row gets an id with a prefix for its kind, and role labels come from the
 * Resources given to the constructor.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McScore;
import ru.vellanix.apps.khl.model.mastercard.McTeam;

final class DefaultItemFactory implements MastercardVotingContract.ItemFactory {

    /**
     * The prefixes keep match and pair ids apart, because the adapter treats rows with equal ids
     * as the same row; match 42 gets the id m42.
     */
    private static final String MATCH_ITEM_ID_PREFIX = "m";
    private static final String PLAYERS_PAIR_ITEM_ID_PREFIX = "p";

    private final Resources mResources;

    public DefaultItemFactory(@NonNull final Resources resources) {
        mResources = resources;
    }

    /**
     * The returned list always holds the match row, even when no pair rows can be built.
     */
    @Override
    public List<Item> createItems(@NonNull final McMatch match, @NonNull final List<McPlayer> players) {
        List<Item> items = new ArrayList<>();
        items.add(createMatchItem(match));
        addPlayers(match, players, items);
        return items;
    }

    private void addPlayers(final McMatch match, final List<McPlayer> players, final List<? super Item> items) {
        final McTeam teamA = match.getTeamA();
        final McTeam teamB = match.getTeamB();
        // With no players, or with either team missing, there is nothing to pair, so only the
        // match row is produced.
        if (players.isEmpty() || teamA == null || teamB == null) {
            return;
        }
        // Players whose club matches neither team are dropped here.
        final List<McPlayer> players1 = playersByTeam(players, teamA.getKhlId());
        final List<McPlayer> players2 = playersByTeam(players, teamB.getKhlId());
        final Iterator<McPlayer> it1 = players1.iterator();
        final Iterator<McPlayer> it2 = players2.iterator();
        // 0 stands for no vote; each player's id is compared with this value to flag the user's
        // choice.
        final int votedPlayerId = (match.getVoted() == null) ? 0 : match.getVoted().getKhlId();
        // Rows alternate their background
        boolean grey = true;
        // Example: 3 home players and 2 guest players give 3 rows. The third row has a null right
        // side, and the rows are grey, not grey, grey.
        while (it1.hasNext() || it2.hasNext()) {
            final McPlayer player1 = it1.hasNext() ? it1.next() : null;
            final McPlayer player2 = it2.hasNext() ? it2.next() : null;
            items.add(createPlayersPairItem(player1, player2, votedPlayerId, grey));
            grey = !grey;
        }
    }

    /**
     * A missing home or guest team leaves that team's title and logo null instead of failing, and
     * a missing score gives a null score.
     */
    private Item createMatchItem(@NonNull final McMatch match) {
        final String id = MATCH_ITEM_ID_PREFIX + match.getKhlId();
        final String homeTitle;
        final String homeLogoUrl;
        final McTeam homeTeam = match.getTeamA();
        if (homeTeam != null) {
            homeTitle = homeTeam.getName();
            homeLogoUrl = homeTeam.getAvatarUrl();
        } else {
            homeTitle = null;
            homeLogoUrl = null;
        }
        final String guestTitle;
        final String guestLogoUrl;
        final McTeam guestTeam = match.getTeamB();
        if (guestTeam != null) {
            guestTitle = guestTeam.getName();
            guestLogoUrl = guestTeam.getAvatarUrl();
        } else {
            guestTitle = null;
            guestLogoUrl = null;
        }
        final McScore score = match.getScore();
        return new MatchItem(id, homeTitle, homeLogoUrl, guestTitle, guestLogoUrl, score == null ? null : score.getScore());
    }

    private Item createPlayersPairItem(@Nullable final McPlayer player1, @Nullable final McPlayer player2, final int votedPlayerId, final boolean grey) {
        // The id joins both player ids and uses 0 for an absent side: players 17 and 23 give
        // p17_23, and a lone 17 gives p17_0.
        final String id = PLAYERS_PAIR_ITEM_ID_PREFIX
                + (player1 == null ? 0 : player1.getKhlId())
                + '_'
                + (player2 == null ? 0 : player2.getKhlId());
        final MatchPlayer matchPlayer1 = toMatchPlayer(player1, votedPlayerId);
        final MatchPlayer matchPlayer2 = toMatchPlayer(player2, votedPlayerId);
        return new PlayersPairItem(id, matchPlayer1, matchPlayer2, grey);
    }

    private List<McPlayer> playersByTeam(@NonNull final List<McPlayer> players, final int clubKhlId) {
        // Half the list size is only a capacity hint for two teams; the list grows if more players
        // match.
        List<McPlayer> result = new ArrayList<>(players.size() / 2);
        for (McPlayer p : players) {
            if (p.getClubKhlId() == clubKhlId) {
                result.add(p);
            }
        }
        return result;
    }

    private MatchPlayer toMatchPlayer(@Nullable final McPlayer player, final int votedPlayerId) {
        // Null stays null, so an empty side of a pair reaches the row unchanged.
        if (player == null) {
            return null;
        }
        final int id = player.getKhlId();
        final String name = player.getName();
        final String role = getRoleString(player);
        // The shirt number and the vote count become decimal strings, so 7 becomes "7".
        final String number = Integer.toString(player.getShirtNumber());
        final String photo = player.getImageUrl();
        final String votes = Integer.toString(player.getVotes());
        final boolean isUserChoise = player.getKhlId() == votedPlayerId;
        return new MatchPlayer(id, name, role, number, photo, votes, isUserChoise);
    }

    /**
     * Any other role, including null, gets no label.
     */
    @Nullable
    private String getRoleString(@NonNull final McPlayer player) {
        McPlayer.Role role = player.getRoleKey();
        if (role == McPlayer.Role.GOALTENDER) {
            return mResources.getString(R.string.goaltender);
        } else if (role == McPlayer.Role.DEFENSEMEN) {
            return mResources.getString(R.string.defender);
        } else if (role == McPlayer.Role.FORWARD) {
            return mResources.getString(R.string.forward);
        }
        return null;
    }
}
