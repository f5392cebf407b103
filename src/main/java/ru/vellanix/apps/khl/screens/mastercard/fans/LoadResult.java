/*
 * Pairs a list of loaded items with an error; the constructor accepts null for either.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.List;

final class LoadResult<L extends List, E extends Throwable> {
    final L items;
    final E error;

    public LoadResult(L items, E error) {
        this.items = items;
        this.error = error;
    }
}
