/*
 * Kinds of line-up rows that an Item can be tagged with.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

public enum ItemType {

    ARENA_AND_REFEREES,
    LINE_UPS,
    HEADER,
    PLAYER_PAIR,
    VOTE_BUTTON,
    VOTE_HELPER,
    LEADERS_HEADER

}
