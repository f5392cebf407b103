/*
 * Feeds photo items to a pager, creating one PhotoHolder per page, binding it to the item at that
 * position and unbinding it on recycle so its image is released.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.vellanix.apps.khl.widgets.viewpager.RecyclerPagerAdapter;

final class PhotoAdapter extends RecyclerPagerAdapter<PhotoHolder> {

    private final List<PhotoItem> mData = new ArrayList<>();

    @Override
    protected PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(parent);
    }

    @Override
    protected void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    protected void onViewRecycled(PhotoHolder holder) {
        holder.unbind();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @SuppressWarnings("WeakerAccess")
    public void setData(PhotoItem[] data) {
        // The old items are dropped first, so passing null leaves an empty pager.
        mData.clear();
        if (data != null) {
            mData.addAll(Arrays.asList(data));
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemViewType(int position) {
        // All pages share one view type, so any recycled holder can show any photo.
        return 0;
    }
}
