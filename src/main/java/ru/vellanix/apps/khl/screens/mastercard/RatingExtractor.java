/*
 * Lets callers choose which rating to read from a user, player or RatingSource without knowing
 * which getter is used.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;

public interface RatingExtractor {

    int getRating(@NonNull McUser user);

    int getRating(@NonNull McPlayer player);

    int getRating(@NonNull RatingSource source);

}
