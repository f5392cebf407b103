/*
 * Looks up the five views a FanViewHolder needs by resource id, casts each to its field's type and
 * stores it there; unbind clears the same fields. ButterKnife.bind(this, itemView) in the
 * FanViewHolder constructor drives bind.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class FanViewHolder$$ViewBinder<T extends FanViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout without one of these ids makes binding fail
     * with the quoted field name in the message, instead of leaving a null field for
     * FanViewHolder.bind to crash on.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.position, "field 'mPositionTextView'");
        target.mPositionTextView = finder.castView(view, R.id.position, "field 'mPositionTextView'");
        view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.player_name, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.player_name, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.player_team, "field 'mTeamTextView'");
        target.mTeamTextView = finder.castView(view, R.id.player_team, "field 'mTeamTextView'");
        view = finder.findRequiredView(source, R.id.rate, "field 'mRateTextView'");
        target.mRateTextView = finder.castView(view, R.id.rate, "field 'mRateTextView'");
    }

    /**
     * Only drops the references; texts and images already set on the views stay as they are.
     */
    @Override public void unbind(T target) {
        target.mPositionTextView = null;
        target.mImageView = null;
        target.mNameTextView = null;
        target.mTeamTextView = null;
        target.mRateTextView = null;
    }
}
