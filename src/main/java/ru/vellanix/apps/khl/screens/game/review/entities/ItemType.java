/*
 * Kinds of review entries, convertible to and from an int by declaration position.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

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
    FONBET_OVERTIME,
    INAPP,
    LEADER;

    public int toInt() {
        return ordinal();
    }

    /**
     * Indexes values() directly, so HEADER round-trips as 5. Reordering or inserting constants
     * shifts every stored number, and a value outside 0..20 throws ArrayIndexOutOfBoundsException.
     */
    public static ItemType fromInt(int value) {
        return values()[value];
    }

}
