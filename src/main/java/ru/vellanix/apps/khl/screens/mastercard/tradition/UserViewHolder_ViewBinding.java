/*
 * Fills UserViewHolder's six views by id from the item view and resolves its two text colors from
 * resources using the item view's context. unbind clears the view fields so the holder no longer
 * points at them, and a second unbind throws because the target is already gone.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public final class UserViewHolder_ViewBinding implements Unbinder {

    private UserViewHolder target;

    @UiThread
    public UserViewHolder_ViewBinding(final UserViewHolder target, final View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, naming the field in the message.
        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserNameTextView'",
                TextView.class);
        target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'",
                SimpleDraweeView.class);
        target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTextView'",
                TextView.class);
        target.mRatingDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.rating_text,
                "field 'mRatingDescriptionTextView'", TextView.class);
        target.mRankTextView = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRankTextView'", TextView.class);
        target.mRankDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.rank_text,
                "field 'mRankDescriptionTextView'", TextView.class);
        // Colors are read once at binding time from the item view's context, so they follow that
        // context's resources.
        final Context context = source.getContext();
        target.mRegularTextColor = ContextCompat.getColor(context, R.color.line_up_white);
        target.mAccentTextColor = ContextCompat.getColor(context, R.color.mastercard_dirty_yellow);
    }

    @Override
    public void unbind() {
        final UserViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The two color fields are primitive ints, so they are left as they are; only the view
        // references are cleared.
        target.mUserNameTextView = null;
        target.mLogoImageView = null;
        target.mRatingTextView = null;
        target.mRatingDescriptionTextView = null;
        target.mRankTextView = null;
        target.mRankDescriptionTextView = null;
    }

}
