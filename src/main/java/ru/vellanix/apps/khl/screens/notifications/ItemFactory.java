/*
 * Turns a list of action strings into display items. Each known action gets a localized title and
 * is marked activated when its id is in the given set. Ids and actions are converted through
 * getIdByAction and getActionById, so callers use one mapping in both directions.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Impossibru;

final class ItemFactory {

    private final Resources mResources;

    ItemFactory(Context context) {
        mResources = context.getResources();
    }

    /**
     * Keeps the input order, and an empty list gives an empty result. Any action other than the
     * four handled cases throws Impossibru, so callers must filter the list first.
     */
    List<NotificationTypeItem> create(List<String> actions, Set<String> activated) {
        List<NotificationTypeItem> items = new ArrayList<>(actions.size());

        for (String action : actions) {
            switch (action) {
                case "goal":
                    items.add(createItem(action, R.string.notification_game_goal, activated));
                    break;

                case "game_start":
                    items.add(createItem(action, R.string.notification_game_begin, activated));
                    break;

                case "game_end":
                    items.add(createItem(action, R.string.notification_game_end, activated));
                    break;

                case "period_start_end":
                    items.add(createItem(action, R.string.notification_game_period, activated));
                    break;

                default:
                    throw new Impossibru();
            }
        }
        return items;
    }

    /**
     * The activated set must hold ids, not titles. For example, activated {"goal"} produces the
     * goal item with isActivated true.
     */
    private NotificationTypeItem createItem(String action, int titleId, Set<String> activated) {
        String id = getIdByAction(action);
        return new NotificationTypeItem(id, mResources.getString(titleId), activated.contains(id));
    }

    String getIdByAction(String action) {
        return action;
    }

    /**
     * Inverse of getIdByAction; both return their argument, so a round trip gives back the same
     * string.
     */
    String getActionById(String id) {
        return id;
    }
}
