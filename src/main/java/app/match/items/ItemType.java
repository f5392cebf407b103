/*
 * Kind tag stored on every ListItem; each subclass fixes one constant.
 */
package app.match.items;

public enum ItemType {
    ARENA_AND_REFEREES,
    LINE_UPS,
    HEADER,
    PLAYER_PAIR,
    VOTE_BUTTON
}
