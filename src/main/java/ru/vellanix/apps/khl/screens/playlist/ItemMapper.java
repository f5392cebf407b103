package ru.vellanix.apps.khl.screens.playlist;

import java.util.List;

/**
 * Turns loaded data into adapter rows and reads keys back from a row's id.
 */
interface ItemMapper {

    List toItems(Object data, boolean hasNext);

    Object toKey(Item item);

    Object toPlaylistId(Item item);
}
