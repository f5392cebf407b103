/*
 * Page kinds of the club info pager; ordinals serve as view types.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

public enum  ItemType { MAIN, ARENA
}
