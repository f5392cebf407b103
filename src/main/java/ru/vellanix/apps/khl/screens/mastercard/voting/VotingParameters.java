/*
 * Screen parameters carrying the event id that create passes to the voting model; Lombok supplies
 * the value semantics.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Value;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Value
@EqualsAndHashCode(callSuper = true)
public class VotingParameters extends Parameters {

  int eventId;

  @Override
  public String toString() {
    return "MastercardVotingParameters(eventId=" + getEventId() + ")";
  }
}
