/*
 * Displays one FeedItem as a photo row. The public constructor binds the title, time and image
 * views of a view that is already inflated, and bind fills them from the item. Unlike the news,
 * gallery and tweet holders, it sets no click listener and has no factory, so the caller inflates
 * the view itself.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.FeedItem;

class PhotoHolder extends RecyclerView.ViewHolder {

    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.image)
    SimpleDraweeView mImage;

    public PhotoHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(final FeedItem item) {
        final String title = item.getTitle() == null ? "" : item.getTitle();
        mTitle.setText(title);

        // A null or empty image string hides the view; otherwise the view is made visible again
        // before loading, because a recycled row may have been hidden.
        if (TextUtils.isEmpty(item.getImage())) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(item.getImage()));
        }

        // Formatted with the HH:mm pattern, so an item dated 14:30 shows "14:30".
        final Date date = item.getDate();
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }
}
