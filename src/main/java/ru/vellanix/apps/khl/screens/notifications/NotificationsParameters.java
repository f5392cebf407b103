package ru.vellanix.apps.khl.screens.notifications;

import lombok.Data;
import lombok.EqualsAndHashCode;

import mvp.ActivityResultParser;

@Data
@EqualsAndHashCode(callSuper = true)
public final class NotificationsParameters extends ActivityResultParser {

  /**
   * This may be null.
   */
  private final Integer eventId;

}
