/*
 * Immutable player cell that holds display-ready strings, the id and the user's-choice flag.
 * Equality covers every field, so a changed vote count makes two cells unequal.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@EqualsAndHashCode
@RequiredArgsConstructor
final class MatchPlayer {

    public static final int NO_ID = Integer.MIN_VALUE;

    private final int id;
    private final String name;
    private final String role;
    private final String shirtNumber;
    private final String photo;
    private final String votes;
    private final boolean isUserChoise;

}
