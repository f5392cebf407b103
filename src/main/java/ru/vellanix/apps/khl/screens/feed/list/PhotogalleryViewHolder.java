/*
 * Renders a photo-gallery feed row: the title, the first photo as a thumbnail, and the time of
 * day. Row taps go to a listener. There is no factory method here, so the caller inflates a layout
 * that has image, title and time ids and passes it to the public constructor. bind resets every
 * view for each item the recycled row shows.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.HolderListener;

final class PhotogalleryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.time)
    TextView mTime;

    /**
     * "HH:mm" formats in the default zone as 24-hour time, such as 09:30.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private void onClick(HolderListener listener, View v) {
        if (listener != null) {
            listener.onHolderSelected(this);
        }
    }

    void bind(Photogallery feedItem) {
        String title = feedItem.getTitle();
        // A null title is replaced with empty text so that old text from a reused row is cleared.
        if (title == null) title = "";
        mTitle.setText(title);

        // Only photos[0] is shown; a gallery with 3 photos displays just its first photo's src. A
        // null or empty array hides the image instead.
        final Photogallery.Photo[] photos = feedItem.getPhotos();
        if (photos != null && photos.length > 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(photos[0].getSrc()));
        } else {
            mImage.setVisibility(View.GONE);
        }

        Date date = feedItem.getDate();
        // The date is reduced to hours and minutes.
        mTime.setText(timeFormat.format(date));
    }

    /**
     * ButterKnife.bind fills the three fields before any bind call reads them.
     */
    public PhotogalleryViewHolder(View itemView, HolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> onClick(listener, v));
    }
}
