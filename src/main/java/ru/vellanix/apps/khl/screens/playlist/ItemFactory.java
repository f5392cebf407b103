package ru.vellanix.apps.khl.screens.playlist;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Ids returned by the get*ItemId methods must be parsed back from the id strings this factory
 * itself produced.
 */
interface ItemFactory<T, I> {

    List<Item> createItems(T items, boolean withProgress);
    I getVideoItemId(@NonNull Item item);
    I getPlaylistItemId(@NonNull Item item);
}
