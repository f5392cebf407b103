/*
 * Turns a match and its candidate players into voting list rows: one match header, then pair rows
 * with a team A player on the left and a team B player on the right. Players are split by club id,
 * and the two lists are walked in step, so the shorter side ends in empty slots. Each row carries
 * a key built from ids, which the adapter uses to match rows across updates.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McScore;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.mirerix.khl.R;

final class VotingItemsMapper implements VotingPlayersFilter {

  private final Resources resources;

  public VotingItemsMapper(Resources resources) {
    this.resources = resources;
  }

  @NonNull
  @Override
  public List filterPlayers(McMatch match,
      @NonNull List players) {
    List items = new ArrayList<>();
    // The header row is always added, even when no player rows follow.
    items.add(createMatchItem(match));
    addPlayerRows(match, players, items);
    return items;
  }

  private void addPlayerRows(McMatch match, @NonNull List availablePlayers, List result) {
    final McTeam teamA = match.getTeamA();
    final McTeam teamB = match.getTeamB();
    // An empty player list, or a match missing either team, yields no pair rows.
    if (availablePlayers.isEmpty() || teamA == null || teamB == null) {
      return;
    }

    final List teamAPlayers = filterByClub(availablePlayers, teamA.getKhlId());
    final List teamBPlayers = filterByClub(availablePlayers, teamB.getKhlId());

    final Iterator teamAPlayersIter = teamAPlayers.iterator();
    final Iterator teamBPlayersIter = teamBPlayers.iterator();

    // This flag alternates per row, starting at true: rows 1, 3 and 5 get it set and rows 2 and 4
    // do not. The holder uses it to choose the background level.
    boolean onLeftSide = true;
    // 0 means no vote has been cast; then only a player whose id is 0 would be marked selected.
    final int votedPlayer = match.getVoted() == null ? 0 : match.getVoted().getKhlId();
    // For example, 3 team A players and 2 team B players give three rows, and the last row has a
    // null right player.
    while (teamAPlayersIter.hasNext() || teamBPlayersIter.hasNext()) {
      McPlayer left = teamAPlayersIter.hasNext() ? (McPlayer) teamAPlayersIter.next() : null;
      McPlayer right = teamBPlayersIter.hasNext() ? (McPlayer) teamBPlayersIter.next() : null;
      result.add(createPairItem(left, right, votedPlayer, onLeftSide));
      onLeftSide = !onLeftSide;
    }
  }

  private List filterByClub(List players, int clubKhlId) {
    // Initial capacity is half the input size; the list grows if more players match.
    List result = new ArrayList<>(players.size() / 2);
    for (McPlayer current : (List<McPlayer>) players) {
      if (current.getClubKhlId() == clubKhlId) {
        result.add(current);
      }
    }
    return result;
  }

  private VotingListItem createMatchItem(McMatch currentMatch) {
    // The key is "m" plus the match id, e.g. "m42", so it never collides with pair keys, which
    // start with "p".
    String key = "m" + currentMatch.getKhlId();
    McTeam teamA = currentMatch.getTeamA();
    String homeName = teamA == null ? null : teamA.getName(), homeLogoUrl =
        teamA == null ? null : teamA.getAvatarUrl();
    McTeam teamB = currentMatch.getTeamB();
    String awayName = teamB == null ? null : teamB.getName(), awayLogoUrl =
        teamB == null ? null : teamB.getAvatarUrl();
    McScore score = currentMatch.getScore();
    String scoreStr = score == null ? null : score.getScore();
    return new MatchVotingItem(key, homeName, homeLogoUrl, awayName, awayLogoUrl,
        scoreStr);
  }

  private VotingListItem createPairItem(@Nullable McPlayer playerA, @Nullable McPlayer playerB,
      int votedPlayer, boolean isPairSelected) {
    // A missing player counts as 0, so a pair of player 12 and an empty slot is keyed "p12_0".
    String key = "p" + (playerA == null ? 0 : playerA.getKhlId())
        + "_" + (playerB == null ? 0 : playerB.getKhlId());
    PlayerVotingInfo first = createPlayerItem(playerA, votedPlayer);
    PlayerVotingInfo second = createPlayerItem(playerB, votedPlayer);
    return new PlayersPairVoting(key, first, second, isPairSelected);
  }

  /**
   * A null player gives a null info object, and the view holder hides that half.
   */
  private PlayerVotingInfo createPlayerItem(McPlayer currentPlayer, int votedPlayer) {
    if (currentPlayer == null) {
      return null;
    }
    int id = currentPlayer.getKhlId();
    String name = currentPlayer.getName();
    String role = roleName(currentPlayer);
    String shirtNumber = Integer.toString(currentPlayer.getShirtNumber());
    String imageUrl = currentPlayer.getImageUrl();
    String votes = Integer.toString(currentPlayer.getVotes());
    // A player is selected when its id equals the voted id.
    boolean selected = currentPlayer.getKhlId() == votedPlayer;
    return new PlayerVotingInfo(id, name, role, shirtNumber, imageUrl, votes, selected);
  }

  /**
   * Returns a localized label for goaltender, defender or forward; any other role, including null,
   * gives null.
   */
  private String roleName(McPlayer currentPlayer) {
    McPlayer.Role role = currentPlayer.getRoleKey();
    String position = null;
    if (role == McPlayer.Role.GOALTENDER) {
      position = resources.getString(R.string.goaltender);
    } else if (role == McPlayer.Role.DEFENSEMEN) {
      position = resources.getString(R.string.defender);
    } else if (role == McPlayer.Role.FORWARD) {
      position = resources.getString(R.string.forward);
    }
    return position;
  }
}
