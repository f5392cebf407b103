/*
 * Renders a news feed row with a title, an optional image and the time of day, and forwards row
 * taps to a listener. create inflates feed_news, and the private constructor binds the views and
 * sets the click handler. bind runs for every item the adapter shows in this row, so each call
 * resets every view, including the image's visibility, and no state from a previous item is left
 * behind.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class NewsViewHolder extends RecyclerView.ViewHolder {

    static NewsViewHolder create(ViewGroup parent, HolderListener listener) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_news, parent, false), listener);
    }

    @BindView(R.id.image)
    protected SimpleDraweeView mImage;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.time)
    protected TextView mTime;

    /**
     * Each holder has its own formatter. "HH:mm" gives 24-hour time in the default locale and time
     * zone, so 2:05 pm prints as 14:05.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private void onClick(HolderListener listener, View v) {
        if (listener != null) {
            listener.onHolderSelected(this);
        }
    }

    void bind(FeedItem feedItem) {
        String title = feedItem.getTitle();
        // A null title becomes empty text, so a recycled row never keeps the previous item's
        // title.
        if (title == null) title = "";
        mTitle.setText(title);

        // An empty or null image hides the view with GONE so the row collapses. The other branch
        // sets VISIBLE again because a recycled row may have been hidden.
        if (TextUtils.isEmpty(feedItem.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(feedItem.getImage()));
        }

        Date date = feedItem.getDate();
        // Only the hour and minute are shown; the day is dropped.
        mTime.setText(timeFormat.format(date));
    }

    private NewsViewHolder(View itemView, HolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> onClick(listener, v));
    }
}
