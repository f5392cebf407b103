/*
 * Groups the string identifiers for notification actions: game start and end, overtime, shootout,
 * goal, period changes, subscription info and news.
 */
package ru.vellanix.apps.khl.model;

public final class NotificationType {
    public static final String ACTION_GAME_START = "game_start";
    public static final String ACTION_GAME_END = "game_end";
    /**
     * The overtime, shootout and period values each name both the start and the end event.
     */
    public static final String ACTION_OVERTIME = "overtime_start_end";
    public static final String ACTION_BULLITS = "shootout_start_end";
    public static final String ACTION_GOAL = "goal";
    public static final String ACTION_PERIODS = "period_start_end";
    public static final String ACTION_SUBSCRIPTION_INFO = "subscription_info";
    public static final String ACTION_NEWS = "news";
}
