/*
 * Renders a video feed row with a title, an optional preview image and the time of day, and
 * forwards row taps to a listener. create inflates feed_video and hands it to the private
 * constructor, which binds the views and sets the click handler. bind resets each view for every
 * item the recycled row shows.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.net.Uri;
import android.text.Html;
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

import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class VideoViewHolder extends RecyclerView.ViewHolder {

    static VideoViewHolder create(ViewGroup parent, HolderListener listener) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_video, parent, false), listener);
    }

    @BindView(R.id.image)
    protected SimpleDraweeView mImage;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.time)
    protected TextView mTime;

    /**
     * "HH:mm" gives 24-hour time in the default zone and locale, for example 18:45.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private void onClick(HolderListener listener, View v) {
        // With no listener, taps do nothing.
        if (listener != null) {
            listener.onHolderSelected(this);
        }
    }

    void bind(Video feedItem) {
        String title = feedItem.getName();
        // The name may contain HTML. fromHtml strips the tags and decodes entities, so "A &amp; B"
        // is shown as "A & B".
        if (title != null) {
            title = Html.fromHtml(title).toString();
        }
        // A null name reaches setText as null, and TextView then shows empty text.
        mTitle.setText(title);

        // A null or empty image string hides the preview. Otherwise the view is made visible
        // again, because a recycled row may have been hidden.
        if (TextUtils.isEmpty(feedItem.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(feedItem.getImage()));
        }

        Date date = feedItem.getDate();
        // Only the time of day is displayed.
        mTime.setText(timeFormat.format(date));
    }

    private VideoViewHolder(View itemView, HolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> onClick(listener, v));
    }
}
