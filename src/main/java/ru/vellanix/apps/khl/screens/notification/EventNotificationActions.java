/*
 * Keeps a fixed list of six notification type keys, including the overtime and shootout keys the
 * adapter derives from the period row; has reports whether a given key appears in that list.
 */
package ru.vellanix.apps.khl.screens.notification;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.utils.Utils;

public final class EventNotificationActions {

    private static final String[] ALLOWED_TYPES =
            Utils.toArray(new String[]{
                    "goal",
                    "game_start",
                    "game_end",
                    "period_start_end",
                    "overtime_start_end",
                    "shootout_start_end"});

    public static boolean has(String type) {
        return ArrayUtils.contains(ALLOWED_TYPES, type);
    }

}
