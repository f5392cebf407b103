/*
 * Connects GoalsItemView's six annotated fields to the views with matching ids under a given root,
 * and clears them again on unbind. The constructor looks the views up in declaration order and
 * fails at the first id that is absent or holds a view of the wrong type. Unbind works once: it
 * drops its reference to the row before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class GoalsItemView_ViewBinding implements Unbinder {
    private GoalsItemView target;

    @Override
    public void unbind() {
        GoalsItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mGameTimeTextView = null;
            target.mLeftScoreTextView = null;
            target.mRightScoreTextView = null;
            target.mAuthorTextView = null;
            target.mAssistTextView = null;
            target.mVideoIndicatorView = null;
        }
    }

    public GoalsItemView_ViewBinding(GoalsItemView target, View source) {
        this.target = target;
        // The quoted field name only labels the failure message when a lookup fails.
        target.mGameTimeTextView = Utils.findRequiredViewAsType(source, R.id.game_time, "field 'mGameTimeTextView'", TextView.class);
        target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", FontTextView.class);
        target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", FontTextView.class);
        target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthorTextView'", TextView.class);
        target.mAssistTextView = Utils.findRequiredViewAsType(source, R.id.assist, "field 'mAssistTextView'", TextView.class);
        target.mVideoIndicatorView = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'mVideoIndicatorView'", ImageView.class);
    }
}
