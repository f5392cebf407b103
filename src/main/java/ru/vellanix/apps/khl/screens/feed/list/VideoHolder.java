/*
 * Draws a Video as a feed row with its name as the title, an optional preview image and its time
 * as HH:mm. create inflates the row layout, and the constructor binds the views and forwards row
 * clicks, carrying this holder, to the optional listener. bind can run many times on one holder as
 * the list reuses it, so each call sets every view.
 */
package ru.vellanix.apps.khl.screens.feed.list;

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
    @Bind(R.id.image) protected SimpleDraweeView mImage;
    @Bind(R.id.title) protected TextView mTitle;
    @Bind(R.id.time) protected TextView mTime;

    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    private VideoHolder(View itemView, OnHolderItemClicklistener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHolderItemClick(VideoHolder.this);
            }
        });
    }

    void bind(Video item) {
        String title = item.getName();
        // The name is treated as HTML; fromHtml drops tags and decodes entities, so Tom &amp;
        // Jerry shows as Tom & Jerry. A null name stays null, and setText then shows empty text.
        if (title != null) {
            title = Html.fromHtml(title).toString();
        }

        mTitle.setText(title);

        // A null or empty image URL hides the image with GONE. Otherwise the image is made visible
        // again, since the holder may have hidden it for an earlier item.
        if (TextUtils.isEmpty(item.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(item.getImage()));
        }

        Date date = item.getDate();
        // HH:mm uses a 24-hour clock, so 9:30 pm shows as 21:30.
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }

    static VideoHolder create(@NonNull ViewGroup parent, @Nullable OnHolderItemClicklistener clicklistener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VideoHolder(inflater.inflate(R.layout.feed_video, parent, false), clicklistener);
    }
}
