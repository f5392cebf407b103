/*
 * Immutable snapshot of load and save progress and errors; a null error means none, and toBuilder
 * copies it with changes.
 */
package ru.vellanix.apps.khl.screens.notifications;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(toBuilder = true)
class StateNotification {

  private final boolean loadInProgress;

  private final boolean saveInProgress;

  private final Throwable loadError;

  private final Throwable saveError;

}
