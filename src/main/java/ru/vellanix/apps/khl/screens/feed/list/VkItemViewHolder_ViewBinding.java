/*
 * Fills VkItemViewHolder's annotated view fields from its item view, and clears them on unbind.
 * ButterKnife.bind in the holder's constructor creates it.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class VkItemViewHolder_ViewBinding implements Unbinder {
    private VkItemViewHolder target;

    public VkItemViewHolder_ViewBinding(VkItemViewHolder target, View source) {
        this.target = target;

        // The required lookups fail with an exception naming the field if a view is missing or has
        // the wrong type. Lookups run before any listener uses these fields.
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarImageView'", SimpleDraweeView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
        target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTextView'", TextView.class);
        target.mLikesTextView = Utils.findRequiredViewAsType(source, R.id.likes, "field 'mLikesTextView'", TextView.class);
        target.mCommentsTextView = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mCommentsTextView'", TextView.class);
        target.mRepostsTextView = Utils.findRequiredViewAsType(source, R.id.reposts, "field 'mRepostsTextView'", TextView.class);
        target.mShowMoreButton = Utils.findRequiredView(source, R.id.show_more, "field 'mShowMoreButton'");
    }

    @Override
    public void unbind() {
        final VkItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAvatarImageView = null;
        target.mNameTextView = null;
        target.mMessageTextView = null;
        target.mLikesTextView = null;
        target.mCommentsTextView = null;
        target.mRepostsTextView = null;
        target.mShowMoreButton = null;
    }
}
