/*
 * Renders a Photogallery as a feed row with its title, the first photo as a thumbnail and its time
 * as HH:mm. The caller inflates the row view and passes it to the public constructor, which binds
 * the views. A click on the row reports this holder to the optional listener.
 */
package ru.vellanix.apps.khl.screens.feed.list;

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

final class PhotogalleryHolder extends AbstractViewHolder {
    @Bind(R.id.image) SimpleDraweeView mImage;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.time) TextView mTime;

    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    public PhotogalleryHolder(View itemView, OnHolderItemClicklistener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHolderItemClick(PhotogalleryHolder.this);
            }
        });
    }

    void bind(Photogallery item) {
        String title = item.getTitle();
        // A null title becomes empty text, so a reused holder does not keep the previous title.
        if (title == null) {
            title = "";
        }

        mTitle.setText(title);

        Photogallery.Photo[] photos = item.getPhotos();
        // Only photos[0] is shown, so an album of three photos shows the first; a null or empty
        // array hides the image.
        if (photos != null && photos.length > 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageURI(Uri.parse(photos[0].getSrc()));
        } else {
            mImage.setVisibility(View.GONE);
        }

        Date date = item.getDate();
        mTime.setText(SIMPLE_DATE_FORMAT.format(date));
    }
}
