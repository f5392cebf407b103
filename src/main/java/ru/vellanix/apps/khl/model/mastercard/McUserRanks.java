/*
 * Ranking data for a user, split into global and club Ranks groups, each holding a Rank for four
 * periods.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data
public class McUserRanks implements Serializable {

    /**
     * Shared instance with global and club left null.
     */
    public static final McUserRanks NO_RANKS = new McUserRanks();

    @Data
    public static class Rank implements Serializable {
        private int score;
        private int rank;
        private int totalUsers;
    }

    @Data
    public static class Ranks implements Serializable {
        private Rank overall;
        private Rank monthly;
        private Rank series;
        private Rank playoff;
    }

    private Ranks global;
    private Ranks club;

}
