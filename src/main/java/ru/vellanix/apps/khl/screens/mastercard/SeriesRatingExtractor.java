/*
 * Reads the series rating from users, players and rating sources by calling each one's
 * getRatingSeries; it mirrors OverallRatingExtractor for the other figure.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;

public final class SeriesRatingExtractor implements RatingExtractor {

    /**
     * Shared instance; callers pick this or OverallRatingExtractor.INSTANCE to choose which figure
     * is read.
     */
    public static final RatingExtractor INSTANCE = new SeriesRatingExtractor();

    private SeriesRatingExtractor() {
    }

    @Override
    public int getRating(@NonNull McUser user) {
        return user.getRatingSeries();
    }

    @Override
    public int getRating(@NonNull McPlayer mcPlayer) {
        return mcPlayer.getRatingSeries();
    }

    @Override
    public int getRating(@NonNull RatingSource source) {
        return source.getRatingSeries();
    }

}
