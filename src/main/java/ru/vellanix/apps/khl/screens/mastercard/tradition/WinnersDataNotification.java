/*
 * Lombok value pairing a season winners result with a Throwable, both held as immutable fields
 * with getters.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import lombok.Value;
import ru.vellanix.apps.khl.model.mastercard.McSeasonWinners;

@Value
class WinnersDataNotification {
    McSeasonWinners winners;
    Throwable throwable;
}
