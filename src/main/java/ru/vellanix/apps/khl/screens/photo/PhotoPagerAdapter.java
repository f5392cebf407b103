/*
 * Pager adapter with one PhotoPageViewHolder per PhotoItem, all of a single view type. setItems
 * replaces the list and notifies the pager. The base-class bindItem and onRecycle overrides cast
 * the page and forward to the typed helpers, which bind an item or recycle the holder.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import widget.pager.RecycledPage;
import widget.pager.RecyclingPagerAdapter;

final class PhotoPagerAdapter extends RecyclingPagerAdapter {

    private final List items = new ArrayList();

    @Override
    protected PhotoPageViewHolder createItem(ViewGroup parent, int viewType) {
        return new PhotoPageViewHolder(parent);
    }

    protected void bindItem2(PhotoPageViewHolder viewHolder, int position) {
        viewHolder.bind((PhotoItem) items.get(position));
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    protected void onRecycle(PhotoPageViewHolder viewHolder) {
        viewHolder.recycle();
    }

    public void setItems(PhotoItem[] photoItems) {
        this.items.clear();
        // A null array leaves the list empty, so getCount is 0.
        if(photoItems != null) {
            this.items.addAll(Arrays.asList(photoItems));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected void bindItem(RecycledPage page, int position) {
        // Every page comes from createItem, which builds only PhotoPageViewHolder, so the cast
        // matches.
        bindItem2((PhotoPageViewHolder) page, position);
    }

    @Override
    protected void onRecycle(RecycledPage page) {
        onRecycle((PhotoPageViewHolder) page);
    }
}
