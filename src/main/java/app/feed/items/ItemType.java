/*
 * Kinds of feed entry, mapped to and from their declaration index, so moving a constant changes
 * its index.
 */
package app.feed.items;

public enum ItemType {
    CHAMPIONSHIP_SUMMARY,
    HEAD_TO_HEAD_SUMMARY,
    PLAYOFF_SUMMARY,
    STATISTICAL_INDICATOR,
    GAME_ANNOUNCE,
    HEADER,
    DOTS_HEADER,
    EVENT,
    EVENTS_PAIR,
    GOALS_SUMMARY,
    TEAM_NEWS,
    TRANSLATION_STATE,
    TRANSLATION_COMMENT,
    TRANSLATION_EVENT,
    VOTE_BUTTON,
    VIDEO_TRANSLATION,
    TOP_PLAYERS,
    YANDEX_PLUS_TRANSLATION,
    FONBET_OVERTIME;

    /**
     * For example, 0 gives CHAMPIONSHIP_SUMMARY and 18 gives the last constant; a value outside
     * 0..18 throws ArrayIndexOutOfBoundsException.
     */
    public static ItemType fromOrdinal(int ordinal) {
        return values()[ordinal];
    }

    public int getOrdinal() {
        return this.ordinal();
    }
}
