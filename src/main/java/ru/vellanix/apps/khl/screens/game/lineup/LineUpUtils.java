/*
 * Turns arrays of Player into the display slots that the lineup rows show. pairByRole filters each
 * team by one role and zips the two filtered lists index by index into PlayerPair rows, so that
 * one row holds one player from each side. buildLineUp fills one side's goalkeeper, two defender
 * and three forward slots from a single participant array and returns them as an immutable LineUp
 * value. Both methods build every slot through toPlayerSlot. The class is abstract, has only
 * static members and keeps no state.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.match.items.MatchPlayer;
import app.match.items.PlayerPair;

import lombok.Value;
import lombok.experimental.NonFinal;

import ru.vellanix.apps.khl.model.Player;

abstract class LineUpUtils {

    /**
     * Returns as many pairs as the longer filtered list and pads the shorter side with null. For
     * example, 3 local and 2 guest players of the role give 3 pairs, and the third pair has a null
     * guest. A null team array counts as an empty team.
     */
    static List pairByRole(final Player.Role role, final Player[] localTeam, final Player[] guestTeam) {
        List<PlayerPair> playerPairs = new ArrayList<PlayerPair>();
        List<Player> localForwards = filterByRole(role, localTeam);
        List<Player> guestForwards = filterByRole(role, guestTeam);
        int size = Math.max(localForwards.size(), guestForwards.size());
        for (int i = 0; i < size; i++) {
            Player local = localForwards.size() > i ? localForwards.get(i) : null;
            Player guest = guestForwards.size() > i ? guestForwards.get(i) : null;
            playerPairs.add(new PlayerPair(
                    local == null ? null : toPlayerSlot(local),
                    guest == null ? null : toPlayerSlot(guest)));
        }
        return playerPairs;

    }

    /**
     * Keeps array order and compares roles by reference, which is exact for enum constants. For a
     * null array it returns the immutable empty list, so callers must not add to the result.
     */
    static List filterByRole(final Player.Role role, final Player[] players) {
        if (players == null) {
            return Collections.emptyList();
        }
        List result = new ArrayList();
        for (Player player : players) {
            if (player.getRoleKey() == role) {
                result.add(player);
            }
        }
        return result;
    }

    /**
     * Slots fill in array order, and later players overwrite earlier ones. The last goalkeeper
     * wins. The first defender goes to top and any later defender to bottom, so defenders A, B, C
     * give top A and bottom C. Forwards fill top, then center, then bottom, and the fourth and
     * later forwards overwrite bottom.
     */
    static LineUpUtils.LineUp buildLineUp(Player[] participants) {
        MatchPlayer leftGoalkeeper = null;
        MatchPlayer leftTopDefender = null;
        MatchPlayer leftBottomDefender = null;
        MatchPlayer leftTopForward = null;
        MatchPlayer leftCenterForward = null;
        MatchPlayer leftBottomForward = null;

        // A side without a starting five (or without a team) leaves every slot empty.
        for (Player player : participants == null ? new Player[0] : participants) {
            // Switching on a null enum throws NullPointerException, so players with no role are
            // skipped here.
            if (player.getRoleKey() != null) {
                switch (player.getRoleKey()) {
                case GOALTENDER:
                    leftGoalkeeper = toPlayerSlot(player);
                    break;
                case DEFENDER: {
                    MatchPlayer slot = toPlayerSlot(player);
                    if (leftTopDefender == null) {
                        leftTopDefender = slot;
                    } else {
                        leftBottomDefender = slot;
                    }
                    break;
                }
                case FORWARD: {
                    MatchPlayer slot = toPlayerSlot(player);
                    if (leftTopForward == null) {
                        leftTopForward = slot;
                    } else if (leftCenterForward == null) {
                        leftCenterForward = slot;
                    } else {
                        leftBottomForward = slot;
                    }
                    break;
                }
                }
            }
        }

        // Arguments must follow the field declaration order in LineUp, because Lombok builds its
        // all-args constructor in that order.
        return new LineUpUtils.LineUp(leftGoalkeeper,
                leftTopDefender,
                leftBottomDefender,
                leftTopForward,
                leftCenterForward,
                leftBottomForward
        );
    }

    @Value
    @NonFinal
    static class LineUp {

        MatchPlayer goalkeeper;
        MatchPlayer topDefender;
        MatchPlayer bottomDefender;
        MatchPlayer topForward;
        MatchPlayer centerForward;
        MatchPlayer bottomForward;
    }

    /**
     * Copies id, name, shirt number and image into a new MatchPlayer; the argument must be
     * non-null.
     */
    static MatchPlayer toPlayerSlot(Player videoHighlight) {
        return new MatchPlayer(videoHighlight.getId(),
                videoHighlight.getName(),
                videoHighlight.getShirtNumber(),
                videoHighlight.getImage());
    }
}
