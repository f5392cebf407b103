/*
 * Connects PlayoffItemView's seven fields, the centre label, and a game number, home marker and
 * score on each side, to child views by id. The constructor fills them from the source view, and
 * unbind clears them once.
 */
package ru.vellanix.apps.khl.widgets.playoff;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class PlayoffItemView_ViewBinding implements Unbinder {
    private PlayoffItemView target;

    public PlayoffItemView_ViewBinding(PlayoffItemView target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is of the wrong type, so the row
        // layout must define all seven.
        target.mCenterTextView = Utils.findRequiredViewAsType(source, R.id.center_view, "field 'mCenterTextView'", TextView.class);
        target.mLeftGameNumberTextView = Utils.findRequiredViewAsType(source, R.id.left_game_number, "field 'mLeftGameNumberTextView'", TextView.class);
        // The home markers are looked up as ImageView because bind sets their image level.
        target.mLeftHomeIndicatorView = Utils.findRequiredViewAsType(source, R.id.left_home_indicator, "field 'mLeftHomeIndicatorView'", ImageView.class);
        target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", TextView.class);
        target.mRightGameNumberTextView = Utils.findRequiredViewAsType(source, R.id.right_game_number, "field 'mRightGameNumberTextView'", TextView.class);
        target.mRightHomeIndicatorView = Utils.findRequiredViewAsType(source, R.id.right_home_indicator, "field 'mRightHomeIndicatorView'", ImageView.class);
        target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayoffItemView target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than clear twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCenterTextView = null;
        target.mLeftGameNumberTextView = null;
        target.mLeftHomeIndicatorView = null;
        target.mLeftScoreTextView = null;
        target.mRightGameNumberTextView = null;
        target.mRightHomeIndicatorView = null;
        target.mRightScoreTextView = null;
    }
}
