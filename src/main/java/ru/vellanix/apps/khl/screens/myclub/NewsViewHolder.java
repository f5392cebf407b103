/*
 * Shows a set of feed items in a NewsLayout on a fixed #f5f5f5 background. Clicks are forwarded to
 * the listener given in bind, together with this holder and the clicked position. recycle drops
 * the listener, so clicks made after recycling are ignored until the next bind.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.screens.club.info.NewsLayout;

final class NewsViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int index);
    }

    private static final int backgroundColor = Color.parseColor("#f5f5f5");

    private final NewsLayout newsLayout;
    /**
     * Created once per holder and registered in the constructor. It reads the current listener at
     * click time, so rebinding needs no new registration.
     */
    private final NewsLayout.ItemClickListener itemClickListener = this::onItemClick;
    private OnItemClickListener listener;

    NewsViewHolder(ViewGroup parent) {
        super(new NewsLayout(parent.getContext()));
        this.newsLayout = (NewsLayout) itemView;
        this.newsLayout.setBackgroundColor(backgroundColor);
        this.newsLayout.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void recycle() {
        this.listener = null;
    }

    void bind(FeedItem[] items, OnItemClickListener listener) {
        this.listener = listener;
        this.newsLayout.setNews(items);
    }

    private void onItemClick(int position) {
        if(this.listener != null) {
            this.listener.onItemClick(NewsViewHolder.this, position);
        }
    }
}
