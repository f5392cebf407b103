/*
 * Makes the progress row span the full grid width by giving it mMaxSpanCount spans, while every
 * other item takes one.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.recyclerview.widget.GridLayoutManager;

final class PlaylistSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private static final int TYPE_PROGRESS = ItemType.PROGRESS.getOrdinal();

    private final ListAdapter mAdapter;
    /**
     * Expected to equal the GridLayoutManager's span count, so the progress row fills exactly one
     * row.
     */
    private final int mMaxSpanCount;

    public PlaylistSpanSizeLookup(ListAdapter adapter, int maxSpanCount) {
        mAdapter = adapter;
        mMaxSpanCount = maxSpanCount;
    }
    @Override
    public int getSpanSize(int position) {
        return mAdapter.getItemViewType(position) == TYPE_PROGRESS ? mMaxSpanCount : 1;
    }
}
