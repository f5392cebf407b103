/*
 * Holds notification type constants: DEFAULT for new single-event subscriptions, and a wider list
 * of recognized types.
 */
package ru.vellanix.apps.khl.screens.notifications;

import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.AndroidUtils;

public abstract class NotificationTypes {

  /**
   * Types a single-event subscription asks for by default.
   */
  public static final String[] DEFAULT = {"game_start", "goal", "period_start_end", "game_end"};

  /**
   * Includes the overtime and shootout types that the save path appends, which DEFAULT omits.
   */
  private static final String TYPES[] = AndroidUtils.arrayOf("goal", "game_start", "game_end",
      "period_start_end", "overtime_start_end", "shootout_start_end");

  public static boolean isKnownType(String type) {
    return ArrayUtils.contains(TYPES, type);
  }

}
