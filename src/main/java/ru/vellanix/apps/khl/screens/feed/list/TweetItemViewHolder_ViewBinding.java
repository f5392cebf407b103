/*
 * Assigns TweetItemViewHolder's avatar, name, date, message, repost and star views from the row
 * and nulls them on unbind. It is created through ButterKnife.bind at the end of the holder's
 * constructor. The content slot images are not part of this binding; the holder finds them itself.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class TweetItemViewHolder_ViewBinding implements Unbinder {
    private TweetItemViewHolder target;

    public TweetItemViewHolder_ViewBinding(TweetItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from layout_feed_twitter_item or its view has
        // another type, naming the field in the error. All six views are therefore required in the
        // row layout.
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarImageView'", SimpleDraweeView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
        target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTextView'", TextView.class);
        target.mRepostTextView = Utils.findRequiredViewAsType(source, R.id.reposts, "field 'mRepostTextView'", TextView.class);
        target.mStarsTextView = Utils.findRequiredViewAsType(source, R.id.stars, "field 'mStarsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TweetItemViewHolder target = this.target;
        // A second unbind throws because target was nulled by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All six fields are nulled so the holder stops referencing the row's views; contentImages
        // is left untouched.
        target.mAvatarImageView = null;
        target.mNameTextView = null;
        target.mDateTextView = null;
        target.mMessageTextView = null;
        target.mRepostTextView = null;
        target.mStarsTextView = null;
    }
}
