/*
 * Immutable screen state tagged by an int: 0 idle, 1 loading and 2 loaded each reuse one shared
 * instance, while 3 is created for each error along with its cause.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.NonNull;
import lombok.Value;

@Value
final class VotingState {

  private static final VotingState IDLE = new VotingState(0, null);

  private static final VotingState LOADING = new VotingState(1, null);

  private static final VotingState LOADED = new VotingState(2, null);

  int type;
  Throwable error;

  /**
   * lombok.NonNull makes a null error throw NullPointerException.
   */
  public static VotingState ofError(@NonNull Throwable error) {
    return new VotingState(3, error);
  }

  public static VotingState idleState() {
    return IDLE;
  }

  public static VotingState loadingState() {
    return LOADING;
  }

  public static VotingState loadedState() {
    return LOADED;
  }
}
