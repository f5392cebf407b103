/*
 * Type tags held by TeamItem: MAIN for MainItem, ARENA for ArenaItem.
 */
package app.teamitems;

public enum ItemType {
    MAIN, ARENA
}
