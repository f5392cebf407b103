package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Value;

import parameters.ActivityResultParser;

/**
 * Screen arguments; equality includes the superclass state.
 */
@Value
@EqualsAndHashCode(callSuper = true)
public class VotingParameters extends ActivityResultParser {

  int eventId;

  @Override
  public String toString() {
    return "MastercardVotingParameters(eventId=" + getEventId() + ")";
  }
}
