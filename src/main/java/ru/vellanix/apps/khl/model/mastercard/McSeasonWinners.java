/*
 * Immutable winner lists for the season, playoff and regular stages.
 */
package ru.vellanix.apps.khl.model.mastercard;

import lombok.Value;

@Value
public class McSeasonWinners {

    McWinners[] season;
    McWinners[] playoff;
    McWinners[] regular;

}
