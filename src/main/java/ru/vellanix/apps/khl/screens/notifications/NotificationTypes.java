package ru.vellanix.apps.khl.screens.notifications;

import arrays.StringArrays;
import ru.vellanix.apps.khl.utils.AndroidUtils;

public abstract class NotificationTypes {

  /**
   * The order here is not used for lookups; only membership matters.
   */
  private static final String TYPES[] = AndroidUtils.arrayOf("goal", "game_start", "game_end",
      "period_start_end", "overtime_start_end", "shootout_start_end");

  public static boolean isKnownType(String type) {
    return StringArrays.contains(TYPES, type);
  }

}
