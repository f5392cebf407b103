/*
 * Pairs loaded items of type T with a flag telling whether more pages exist.
 */
package ru.vellanix.apps.khl.screens.playlist;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
class ItemsData<T> {

    private final T items;

    private final boolean hasNextItems;
}
