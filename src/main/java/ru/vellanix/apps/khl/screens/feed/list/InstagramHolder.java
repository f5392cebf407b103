/*
 * Shows a single image for one feed item in a RecyclerView row and reports row taps to a listener.
 * create inflates the feed_instagram layout and passes it to the constructor. The constructor
 * binds the image view through ButterKnife and installs the click handler. bind then loads the
 * item's image each time the adapter reuses the row.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

public final class InstagramHolder extends RecyclerView.ViewHolder {

    public static InstagramHolder create(ViewGroup parent, HolderListener listener) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new InstagramHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_instagram, parent, false), listener);
    }

    @BindView(R.id.image)
    protected SimpleDraweeView mImage;

    private void onClick(HolderListener listener, View v) {
        // A null listener is allowed, and taps are then ignored.
        if (listener != null) {
            listener.onHolderSelected(this);
        }
    }

    public void bind(Instagram feedItem) {
        String image = feedItem.getImage();
        // TextUtils.isEmpty covers both null and empty strings, so such items pass a null Uri
        // instead of a parsed one, replacing whatever image a recycled row showed.
        final Uri uri = TextUtils.isEmpty(image) ? null : Uri.parse(image);
        mImage.setImageURI(uri);
    }

    private InstagramHolder(View itemView, HolderListener listener) {
        super(itemView);
        // Fills mImage through the generated InstagramHolder_ViewBinding; it must run before bind
        // can use the field.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> onClick(listener, v));
    }
}
