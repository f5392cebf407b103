/*
 * Whitelist of notification type strings; hasAllowed reports whether a given type is one of the
 * listed values.
 */
package ru.vellanix.apps.khl.screens.notification;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.utils.Utils;

public final class AllowedNotificationActions {

    private static final String[] ALLOWED_TYPES = Utils.toArray(new String[]{
            "goal",
            "game_start",
            "game_end",
            "period_start_end",
            "overtime_start_end",
            "shootout_start_end"
    });

    /**
     * Matching uses equals, so it is exact and case-sensitive; for example "Goal" is rejected.
     */
    public static boolean hasAllowed(String type) {
        return ArrayUtils.contains(ALLOWED_TYPES, type);
    }
}
