/*
 * Pages player items for a ViewPager and reuses PlayerHolder views through a shared list.
 * destroyItem detaches a page's view and appends its holder to the list, and instantiateItem takes
 * the first holder back (or creates one), attaches its view and binds the item at that position.
 * Because getItemPosition returns POSITION_NONE, each setData call makes the pager destroy and
 * rebuild every page, recycling holders through the list.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ru.vellanix.apps.khl.utils.Utils;

class PlayersAdapter extends PagerAdapter {

    private final OnPlayerClickListener mPlayerClickListener;

    /**
     * Pool of detached holders, possibly shared with other adapters; when null, holders are never
     * reused.
     */
    final List<PlayerHolder> mHolderCache;

    private boolean mIsLandscape;

    private List<PlayerItem> mPlayerItems;

    PlayersAdapter(@NonNull Context context, List<PlayerHolder> holderCache, OnPlayerClickListener playerClickListener) {
        // Orientation is read once, so a landscape adapter keeps half-width pages (two visible at
        // once) until it is recreated.
        mIsLandscape = Utils.isLandscapeOrientation(context);
        mHolderCache = holderCache;
        mPlayerClickListener = playerClickListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PlayerHolder holder = null;

        if (mHolderCache != null && mHolderCache.size() > 0) {
            holder = mHolderCache.remove(0);
        }

        if (holder == null) {
            holder = new PlayerHolder(container, mPlayerClickListener);
        }

        container.addView(holder.getItemView(), 0);

        // getCount reports 0 while mPlayerItems is null, so the pager only calls this after
        // setData supplied a list.
        holder.bind(mPlayerItems.get(position));

        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PlayerHolder holder = (PlayerHolder)object;

        container.removeView(holder.getItemView());

        if (mHolderCache != null) {
            mHolderCache.add(holder);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((PlayerHolder)object).getItemView() == view;
    }

    @Override
    public int getCount() {
        return mPlayerItems == null ? 0 : mPlayerItems.size();
    }

    public void setData(List<PlayerItem> item) {
        mPlayerItems = item;
        notifyDataSetChanged();
    }

    @Override
    public float getPageWidth(int position) {
        return mIsLandscape ? .5f : 1f;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
