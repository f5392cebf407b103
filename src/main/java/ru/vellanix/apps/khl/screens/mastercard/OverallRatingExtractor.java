/*
 * Reads the overall rating, rather than the series rating, from users, players and rating sources
 * by calling each one's getRating.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;

public final class OverallRatingExtractor implements RatingExtractor {

    /**
     * Shared instance; the private constructor stops other instances, and the class holds no
     * state.
     */
    public static final RatingExtractor INSTANCE = new OverallRatingExtractor();

    private OverallRatingExtractor() {
    }

    @Override
    public int getRating(@NonNull McUser user) {
        return user.getRating();
    }

    @Override
    public int getRating(@NonNull McPlayer mcPlayer) {
        return mcPlayer.getRating();
    }

    @Override
    public int getRating(@NonNull RatingSource source) {
        return source.getRating();
    }

}
