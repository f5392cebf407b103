/*
 * Integer view-type codes 0 to 6 for the gamer adapter's rows, pairing a header code with an item
 * code for stats, clubs and videos.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

public final class ItemType {

    public static final int TYPE_INFO_AND_RATING = 0;
    public static final int TYPE_STAT_HEADER = 1;
    public static final int TYPE_STAT_ITEM = 2;
    public static final int TYPE_CLUBS_HEADER = 3;
    public static final int TYPE_CLUBS_ITEM = 4;
    public static final int TYPE_VIDEOS_HEADER = 5;
    public static final int TYPE_VIDEOS_ITEM = 6;
}
