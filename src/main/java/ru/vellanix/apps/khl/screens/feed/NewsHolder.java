/*
 * Shows one FeedItem as a news row. create inflates the feed_news layout and passes it to the
 * private constructor, which binds the title, time and image views and routes taps on the whole
 * row to an optional listener. bind then copies an item into those views, hiding the image when
 * the item has no address and printing its date as hours and minutes.
 */
package ru.vellanix.apps.khl.screens.feed;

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

    /**
     * Each holder keeps its own formatter. HH:mm gives 24-hour time, so a date at 7:05 PM is shown
     * as 19:05.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    @Bind(R.id.title)
    protected TextView mTitle;
    @Bind(R.id.time)
    protected TextView mTime;
    @Bind(R.id.image)
    protected SimpleDraweeView mImage;

    /**
     * Private, so instances come only from create. The listener may be null; it is checked on
     * every click, so a row without one ignores taps.
     */
    private NewsHolder(final View itemView, @Nullable final OnHolderItemClicklistener clicklistener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onHolderItemClick(NewsHolder.this);
            }
        });
    }

    void bind(final FeedItem item) {
        final String title = item.getTitle() == null ? "" : item.getTitle();
        mTitle.setText(title);

        // Both a null and an empty address hide the view. Visibility is set in both branches
        // because a reused row may still carry the other state from its previous item.
        if (TextUtils.isEmpty(item.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(item.getImage()));
        }

        final Date date = item.getDate();
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }

    static NewsHolder create(@NonNull final ViewGroup parent, @Nullable final OnHolderItemClicklistener clicklistener) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent's layout params but not attached to it; attaching is left to
        // the caller.
        final View view = layoutInflater.inflate(R.layout.feed_news, parent, false);
        return new NewsHolder(view, clicklistener);
    }
}
