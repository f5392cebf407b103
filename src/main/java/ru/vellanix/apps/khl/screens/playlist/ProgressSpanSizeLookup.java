/*
 * Gives the progress row the full grid width and every other row one column. Each position's view
 * type from the adapter is compared with PROGRESS's ordinal, so with spanCount 3 a progress row
 * takes 3 spans.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.recyclerview.widget.GridLayoutManager;

final class ProgressSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private static final int progressViewType = ItemType.PROGRESS.getOrdinal();

    private final PlaylistAdapter adapter;
    private final int spanCount;

    public ProgressSpanSizeLookup(final PlaylistAdapter adapter, final int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(final int position) {
        final int viewType = adapter.getItemViewType(position);
        return viewType == progressViewType ? spanCount : 1;
    }
}
