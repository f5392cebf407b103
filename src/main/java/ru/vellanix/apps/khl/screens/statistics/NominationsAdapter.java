/*
 * Diff-based list adapter that shows each LeadersNominationItem in a NominationHolder. It hands
 * every new holder the same PlayerHolder pool and page-position map, and it forwards player taps
 * from any row to one optional NominationClickListener. Rows are matched across updates by id, and
 * a holder is released when the view is recycled.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import recyclerview.BaseDiffAdapter;

final class NominationsAdapter extends BaseDiffAdapter<LeadersNominationItem, NominationHolder> {
    /**
     * These same list and map instances are passed to every holder created in onCreateViewHolder,
     * so all rows share one pool and one position map.
     */
    private final List<PlayerHolder> nominations;
    private final Map<String, Integer> pagePositions;
    private NominationClickListener listener;

    private void notifyItemClicked(final LeadersNominationItem nominationItem, final PlayerItem playerItem) {
        // The field is read into a local once, so the null check and the call use the same
        // listener; if none is set the tap is dropped.
        final NominationClickListener listener = this.listener;
        if (listener != null) {
            listener.onNominationClick(nominationItem, playerItem);
        }
    }

    @Override
    protected boolean areItemsTheSame(final LeadersNominationItem oldItem, final LeadersNominationItem newItem) {
        return this.isSameItem(oldItem, newItem);
    }

    @Override
    protected void bindItem(final NominationHolder viewHolder, final LeadersNominationItem item, final int position) {
        this.bindHolder(viewHolder, item, position);
    }

    protected boolean isSameItem(final LeadersNominationItem oldItem, final LeadersNominationItem newItem) {
        // Only ids are compared, so a row whose name or players change still counts as the same
        // item.
        return AndroidUtils.equalsNullSafe(oldItem.getId(), newItem.getId());
    }

    protected void bindHolder(final NominationHolder holder, final LeadersNominationItem item, final int position) {
        // The lambda calls notifyItemClicked at tap time rather than capturing the listener, so a
        // listener set or replaced after binding still receives taps from rows that are already
        // bound.
        holder.bind(item, (nominationItem, playerItem) -> {
            NominationsAdapter.this.notifyItemClicked(nominationItem, playerItem);
        });
    }

    @Override
    public NominationHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new NominationHolder(parent, this.nominations, this.pagePositions);
    }

    public void unbindHolder(final NominationHolder holder) {
        holder.release();
    }

    public void setClickListener(final NominationClickListener listener) {
        this.listener = listener;
    }

    NominationsAdapter(final List<PlayerHolder> nominations, final Map<String, Integer> pagePositions) {
        this.nominations = nominations;
        this.pagePositions = pagePositions;
    }

    @Override
    public void onViewRecycled(final NominationHolder holder) {
        this.unbindHolder(holder);
    }
}
