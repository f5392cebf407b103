/*
 * Assigns PhotogalleryViewHolder's image, title and time fields from the row view and nulls them
 * on unbind. ButterKnife.bind creates it when the holder is constructed.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PhotogalleryViewHolder_ViewBinding implements Unbinder {
    private PhotogalleryViewHolder target;

    public PhotogalleryViewHolder_ViewBinding(PhotogalleryViewHolder target, View source) {
        this.target = target;

        // Any id that is missing, or whose view has the wrong type, makes findRequiredViewAsType
        // throw with the quoted field name.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotogalleryViewHolder target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Afterwards the holder no longer references the row's views.
        target.mImage = null;
        target.mTitle = null;
        target.mTime = null;
    }
}
