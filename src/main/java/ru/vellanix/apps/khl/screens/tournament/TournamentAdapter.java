/*
 * Shows the cached tournaments in a list, newest season first, and highlights one selected
 * tournament. The constructor reads the tournament array from CommonDataStorage's cache and sorts
 * it by season, descending. Binding compares each row's season with the row above to decide
 * whether it opens a new season group. The selection is kept as a tournament id and shown through
 * the row's activated state, and item ids are the tournament ids.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class TournamentAdapter extends RecyclerView.Adapter<TournamentAdapter.InternalViewHolder> {

    /**
     * Sorted in the constructor, so array indices are the adapter positions.
     */
    private final Tournament[] mData;
    /**
     * Selected tournament id; -1 highlights no row unless some tournament has id -1.
     */
    private int mSelectedId = -1;

    public TournamentAdapter() {
        // Stable ids are valid here because getItemId returns each tournament's own id.
        this.setHasStableIds(true);

        mData = CommonDataStorage.getCachedCommonData().getTournaments();
        // Passing item2 first reverses the order, so "2023" sorts before "2022". Arrays.sort on
        // objects is stable, so tournaments within one season keep their cached order.
        Arrays.sort(mData,
                (item1, item2) -> item2.getSeason().compareToIgnoreCase(item1.getSeason()));
    }

    public void setSelectedId(final int id) {
        mSelectedId = id;

        // Rebinds every row so that the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    boolean hasFirstInSeason(final int position) {
        // Position 0 always opens a group, so the check never reads index -1. A later row opens a
        // group only when its season differs from the row just above it.
        return position == 0 || !mData[position - 1].getSeason().equals(mData[position].getSeason());
    }

    Tournament getLast() {
        // Returns null when the cache has no tournaments.
        return mData.length > 0 ? mData[mData.length - 1] : null;
    }

    // RecyclerView.Adapter<TournamentAdapter.InternalViewHolder> implementation.

    @NonNull
    @Override
    public InternalViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        final View view = new TournamentView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new InternalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final InternalViewHolder holder, final int position) {

        final Tournament tournament = mData[position];
        // The same rule as hasFirstInSeason, applied to the row being bound.
        final boolean isFirstInSeason = position == 0 || !mData[position - 1].getSeason().equals(
                tournament.getSeason());
        holder.display(tournament, isFirstInSeason);
        // Sets the flag on every bind, so a recycled view never keeps another row's highlight.
        holder.itemView.setActivated(tournament.getId() == mSelectedId);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    @Override
    public long getItemId(final int position) {
        return mData[position].getId();
    }

    // RecyclerView.Adapter<TournamentAdapter.InternalViewHolder> implementation. END

    // Classes.

    protected static class InternalViewHolder extends RecyclerView.ViewHolder {

        public InternalViewHolder(final View itemView) {
            super(itemView);
        }

        public void display(final Tournament tournament, boolean isFirstInSeason) {

            // Rows that are not a TournamentView are left as they are.
            if (itemView instanceof TournamentView) {
                ((TournamentView) itemView).bind(tournament, isFirstInSeason);
            }
        }
    }

    // Classes. END
}
