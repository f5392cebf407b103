/*
 * Row holder for an Instagram feed item: it shows the item's image in a drawee view and reports
 * taps anywhere on the row. create inflates the row layout, and the constructor binds the image
 * field through ButterKnife and installs the click handler. bind then loads the image for each
 * item the adapter supplies.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

/**
 * Holder for instagram item
 *
 */
public final class InstagramHolder extends AbstractViewHolder {

    @Bind(R.id.image)
    protected SimpleDraweeView mImage;

    private InstagramHolder(View itemView, OnHolderItemClicklistener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is checked at click time, so with a null listener the row ignores taps; the
        // holder itself is passed so the receiver can ask for its position.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHolderItemClick(this);
            }
        });
    }

    public void bind(Instagram item) {
        String imageUrl = item.getImage();
        // A null or empty URL becomes a null URI instead of being parsed.
        Uri uri = TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl);
        mImage.setImageURI(uri);
    }

    public static InstagramHolder create(@NonNull ViewGroup parent, OnHolderItemClicklistener clicklistener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new InstagramHolder(inflater.inflate(R.layout.feed_instagram, parent, false), clicklistener);
    }
}
