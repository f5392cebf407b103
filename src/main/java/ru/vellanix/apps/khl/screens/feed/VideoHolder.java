/*
 * Renders one video item of the feed as a list row. create inflates the row layout and builds a
 * holder, whose constructor binds the views and sends row clicks to an optional listener. bind
 * then fills the title, image and time from a Video.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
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
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

final class VideoHolder extends AbstractViewHolder {

    /**
     * Keeps hour and minute only, in 24-hour form, so a time of 14 hours 5 minutes prints as
     * "14:05" whatever the day.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    @Bind(R.id.image)
    protected SimpleDraweeView mImage;

    @Bind(R.id.title)
    protected TextView mTitle;

    @Bind(R.id.time)
    protected TextView mTime;

    private VideoHolder(View itemView, final OnHolderItemClicklistener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is checked at click time, so passing null to create leaves clicks doing
        // nothing.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHolderItemClick(this);
            }
        });
    }

    void bind(Video item) {

        String title = item.getName();
        if (title != null) {
            // Strips HTML markup and decodes entities, so "A &amp; B" shows as "A & B"; a null
            // name is passed through and shows as empty text.
            title = Html.fromHtml(title).toString();
        }
        mTitle.setText(title);

        // A null or empty image address hides the image. The other branch sets it visible again,
        // because a reused row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(item.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(item.getImage()));
        }

        Date date = item.getDate();
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }

    static VideoHolder create(@NonNull ViewGroup parent, @Nullable OnHolderItemClicklistener clicklistener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent supplies layout params without the row being added
        // to it.
        return new VideoHolder(inflater.inflate(R.layout.feed_video, parent, false), clicklistener);
    }
}
