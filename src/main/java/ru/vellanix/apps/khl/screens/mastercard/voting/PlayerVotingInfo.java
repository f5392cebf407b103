/*
 * Immutable display data for one player in a vote. Shirt number and vote count are kept as text,
 * and equality compares every field.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
final class PlayerVotingInfo {
    private final int playerId;
    private final String name;
    private final String role;
    private final String shirtNumber;
    private final String imageUrl;
    private final String votes;
    private final boolean selected;
}
