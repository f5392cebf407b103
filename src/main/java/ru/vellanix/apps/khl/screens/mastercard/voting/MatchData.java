/*
 * Holds a match and an error together as one immutable value.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.Data;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

@Data
final class MatchData {
    private final McMatch match;
    private final Throwable error;
}
