/*
 * Immutable player record holding a name, a shirt number and an image string.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import lombok.Data;

@Data
final class Player {
    private final String name;
    private final int shirtNumber;
    private final String image;
}
