package ru.vellanix.apps.khl.model;

import java.io.Serializable;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import serialization.Excluded;

@Data
public final class Scores implements Serializable {

    private static final Pattern SCORE_DIVIDER = Pattern.compile(":");

    private String firstPeriod;
    private String secondPeriod;
    private String thirdPeriod;
    private String overtime;
    private String bullitt;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Excluded private transient String mBullittCache = "";

    // converts a bullit score given as points count into 0:0, 0:1 or 1:0

    private static String normalizeBullit(final String bullitScore) {
        if (bullitScore == null) {
            return bullitScore;
        }
        try {
            // Limit 2 puts everything after the first colon in the guest part: "1:2:3" gives
            // "2:3", which fails to parse, so null.
            final String[] split = SCORE_DIVIDER.split(bullitScore, 2);
            if (split.length < 2) {
                return null;
            }
            final int hostScore = Integer.parseInt(split[0]);
            final int guestScore = Integer.parseInt(split[1]);
            // Only the winner is kept: "3:2" gives "1:0".
            return (hostScore == guestScore)
                   ? "0:0"
                   : (hostScore < guestScore) ? "0:1" : "1:0";
        } catch (final Throwable ignored) {}
        return null;
    }

    /**
     * Returns normalized bullit score, computed once and then cached.
     * @return normalized bullit score
     */
    public String getBullitt() {
        // The cache starts as the literal "", so this identity check means not yet computed; a
        // null cache (a null result, or a deserialized object) is computed again.
        if (mBullittCache == "" || mBullittCache == null) {
            mBullittCache = normalizeBullit(bullitt);
        }
        return mBullittCache;
    }

}
