/*
 * Shows a news FeedItem as a feed row with its title, an optional image and its time as hours and
 * minutes. create inflates the row layout, and the constructor binds the views and makes a click
 * anywhere on the row report this holder to the optional listener. bind fills every view and can
 * run many times on one holder as the list reuses it.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

final class NewsHolder extends AbstractViewHolder {
    @Bind(R.id.image) protected SimpleDraweeView mImage;
    @Bind(R.id.title) protected TextView mTitle;
    @Bind(R.id.time) protected TextView mTime;

    /**
     * Each holder gets its own formatter because this is an instance field. HH:mm is a 24-hour
     * time, e.g. 14:05.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    private NewsHolder(View itemView, OnHolderItemClicklistener clicklistener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onHolderItemClick(NewsHolder.this);
            }
        });
    }

    void bind(FeedItem item) {
        String title = item.getTitle();
        // A null title is shown as empty text, which also clears the title left from the item this
        // holder showed before.
        if (title == null) {
            title = "";
        }

        mTitle.setText(title);

        // With a null or empty image the view is GONE and the row collapses. Otherwise the view is
        // shown again, because a reused holder may have hidden it.
        if (TextUtils.isEmpty(item.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(item.getImage()));
        }

        Date date = item.getDate();
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }

    static NewsHolder create(@NonNull ViewGroup parent, @Nullable OnHolderItemClicklistener clicklistener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new NewsHolder(inflater.inflate(R.layout.feed_news, parent, false), clicklistener);
    }
}
