/*
 * Holds the fixed list of event notification action strings the app accepts, and answers whether a
 * given action is one of them.
 */
package ru.vellanix.apps.khl.screens.notifications;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.utils.Utils;

public final class EventNotificationActions {

    private static final String[] ALLOWED_TYPES = Utils.toArray(new String[]{
        "goal",
        "game_start",
        "game_end",

        "period_start_end",

        // Sent together with the period subscription
        "overtime_start_end",
        "shootout_start_end"
    });

    /**
     * Matching uses equals, so it is exact and case-sensitive: "goal" passes, "Goal" does not.
     */
    public static boolean has(String action) {
        return ArrayUtils.contains(ALLOWED_TYPES, action);
    }
}
