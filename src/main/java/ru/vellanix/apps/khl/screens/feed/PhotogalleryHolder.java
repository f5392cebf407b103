/*
 * Shows a Photogallery as a feed row, using its first photo as the cover. The public constructor
 * binds the title, time and image views and forwards row taps to a listener that may be null. bind
 * copies the gallery's title, cover and HH:mm time into those views.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

class PhotogalleryHolder extends AbstractViewHolder {

    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.image)
    SimpleDraweeView mImage;

    public PhotogalleryHolder(final View itemView, final OnHolderItemClicklistener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The null check runs on each tap, so passing no listener is allowed and taps are then
        // ignored.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHolderItemClick(PhotogalleryHolder.this);
            }
        });
    }

    void bind(final Photogallery item) {
        final String title = item.getTitle() == null ? "" : item.getTitle();
        mTitle.setText(title);

        final Photogallery.Photo[] photos = item.getPhotos();
        // Only photos[0] is shown. For example, a gallery with three photos displays the first
        // one's src, while a null or empty array hides the image.
        if (photos != null && photos.length > 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(photos[0].getSrc()));
        } else {
            mImage.setVisibility(View.GONE);
        }

        // A date at 9:07 AM is shown as 09:07.
        final Date date = item.getDate();
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }
}
