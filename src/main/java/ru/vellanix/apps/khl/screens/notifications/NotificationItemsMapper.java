/*
 * Turns notification type strings into NotificationItem rows with a localized title and an active
 * flag taken from a set of enabled keys. Only four types have titles, and any other type aborts
 * the mapping.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

final class NotificationItemsMapper {

  private final Resources resources;


  NotificationItemsMapper(Context context) {
    resources = context.getResources();
  }

  /**
   * Both normalize and toKey return the type unchanged, so the key checked against the active set
   * is the raw type string.
   */
  String normalize(String type) {
    return type;
  }

  String toKey(String type) {
    return type;
  }

  private NotificationItem createItem(String type, @StringRes int title, Set<String> active) {
    String key = normalize(type);
    return new NotificationItem(key, resources.getString(title), active.contains(key));
  }

  /**
   * Output keeps the order of the input types; for example, ["goal"] with active {"goal"} yields
   * one item titled from notification_game_goal and marked active.
   */
  List<NotificationItem> mapToItems(List<String> types, Set<String> active) {
    List<NotificationItem> items = new ArrayList<>(types.size());
    for (String type : types) {
      @StringRes int title;
      switch (type) {
        case "goal":
          title = R.string.notification_game_goal;
          break;
        case "game_start":
          title = R.string.notification_game_begin;
          break;
        case "game_end":
          title = R.string.notification_game_end;
          break;
        case "period_start_end":
          title = R.string.notification_game_period;
          break;
        default:
          // Any other type, such as "overtime_start_end", throws AssertionFailure and no list is
          // returned.
          throw new AssertionFailure();
      }
      items.add(createItem(type, title, active));
    }
    return items;
  }

}
