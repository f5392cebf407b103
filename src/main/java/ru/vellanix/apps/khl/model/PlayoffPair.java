/*
 * Mutable Lombok data holder for one playoff pairing: two teams, the winner, the games and the
 * score. The explicit getters replace a null score or games array, so callers never receive null
 * from them.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@Data
public final class PlayoffPair implements Serializable {

    private int winner;
    private PlayoffEvent[] games;
    private Team teamA;
    private Team teamB;
    private int[] score = {0, 0};

    public int[] getScore() {
        // A null score, for example one set through the generated setter, is replaced and stored
        // as two zeros.
        if (score == null) {
            score = new int[2];
        }

        return score;
    }

    public PlayoffEvent[] getGames() {
        if (games == null) {
            // The replacement is stored, so later calls return the same array.
            games = AndroidUtils.arrayOf(new PlayoffEvent[0]);
        }

        return games;
    }
}
