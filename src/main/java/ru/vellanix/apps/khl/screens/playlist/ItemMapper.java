/*
 * Converts loaded data into list rows, and rows back into keys or playlist ids.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.List;

interface ItemMapper<T, I> {

    List toItems(T data, boolean hasNext);

    I toKey(Item item);

    I toPlaylistId(Item item);
}
