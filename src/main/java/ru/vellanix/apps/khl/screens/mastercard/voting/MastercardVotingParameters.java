/*
 * Carries the event id for the voting screen; Lombok generates the constructor, the getter, and
 * equality that includes the parent's fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MastercardVotingParameters extends Parameters {
    private final int eventId;
}
