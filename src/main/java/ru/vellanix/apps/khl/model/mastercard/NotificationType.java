/*
 * String constants naming notification action types, grouped into match events and other
 * notifications; the class holds no state.
 */
package ru.vellanix.apps.khl.model.mastercard;

public final class NotificationType {
    // Match
    public static final String ACTION_GAME_START = "game_start";
    public static final String ACTION_GAME_END = "game_end";
    public static final String ACTION_GOAL = "goal";
    /**
     * The constant's name differs from its string value, so incoming actions must be compared
     * against the value.
     */
    public static final String ACTION_BULLITS = "shootout_start_end";
    public static final String ACTION_OVERTIME = "overtime_start_end";
    public static final String ACTION_PERIODS = "period_start_end";
    public static final String ACTION_DECISIVE_MATCH = "decisive_match";

    // Other
    public static final String ACTION_NEWS = "news";
    public static final String ACTION_SUBSCRIPTION_INFO = "subscription_info";
}
