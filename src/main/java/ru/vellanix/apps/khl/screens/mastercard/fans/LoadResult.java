package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.List;

/**
 * Holds a list of items together with the error that came with it; either may be null.
 */
final class LoadResult {
    final List<ListItem> items;
    final Throwable error;

    public LoadResult(List<ListItem> items, Throwable error) {
        this.items = items;
        this.error = error;
    }
}
