/*
 * Supplies a fixed two-row list for the prizes screen: a head row, then a certificate row. Each
 * entry in mData serves as both view type and stable id, and onCreateViewHolder turns the type
 * into the matching holder.
 */
package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

final class PrizesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CERTIFICATE = 1;

    private final ArrayList<Integer> mData = new ArrayList<>(2);

    PrizesAdapter() {
        mData.add(TYPE_HEAD);
        mData.add(TYPE_CERTIFICATE);
        setHasStableIds(true);
    }

    /**
     * The entries 0 and 1 are distinct, so they give the unique ids that setHasStableIds requires.
     */
    @Override
    public long getItemId(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_HEAD:
                vh = new HeadViewHolder(viewGroup);
                break;
            case TYPE_CERTIFICATE:
                vh = new CertificateViewHolder(viewGroup);
                break;
            default:
                throw new IllegalStateException("Unknown type " + viewType);
        }
        return vh;
    }

    /**
     * Nothing to bind: both holders show fixed content set up in their constructors.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // nop
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
