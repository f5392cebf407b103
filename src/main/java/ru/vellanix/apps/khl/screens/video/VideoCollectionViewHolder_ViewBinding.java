/*
 * Fills a VideoCollectionViewHolder's header text view and item list from the given view, and
 * unbind clears those fields again.
 */
package ru.vellanix.apps.khl.screens.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class VideoCollectionViewHolder_ViewBinding implements Unbinder {

    private VideoCollectionViewHolder target;

    public VideoCollectionViewHolder_ViewBinding(VideoCollectionViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not of the stated
        // class.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.items, "field 'mContentView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first while the holder's fields are still
        // nulled; a second unbind throws.
        VideoCollectionViewHolder target = this.target;
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mHeader = null;
        target.mContentView = null;
    }
}
