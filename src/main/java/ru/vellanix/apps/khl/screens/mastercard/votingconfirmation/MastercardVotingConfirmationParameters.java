/*
 * Immutable dialog arguments: the event and player ids plus the name, image and shirt number to
 * show. They travel in a Bundle through the Parameters base class.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MastercardVotingConfirmationParameters extends Parameters {

    private final int eventId;
    private final int playerId;
    private final String name;
    private final String imageUrl;
    private final int shirtNumber;
}
