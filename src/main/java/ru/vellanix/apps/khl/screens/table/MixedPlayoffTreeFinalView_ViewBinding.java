/*
 * Binds and releases the child views of MixedPlayoffTreeFinalView. The constructor, reached
 * through ButterKnife.bind, looks up each view id in source and assigns it to the target's
 * package-visible fields, and unbind clears them again. unbind may run once per binding; a second
 * call throws.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class MixedPlayoffTreeFinalView_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which sets it to null and uses that null as the already-cleared
     * mark.
     */
    private MixedPlayoffTreeFinalView target;

    public MixedPlayoffTreeFinalView_ViewBinding(MixedPlayoffTreeFinalView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is absent from source
        // or the view has a different type.
        target.mTeam1Logo = Utils.findRequiredViewAsType(source, R.id.team1_logo, "field 'mTeam1Logo'", SimpleDraweeView.class);
        target.mTeam2Logo = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'mTeam2Logo'", SimpleDraweeView.class);
        target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", FontTextView.class);
        target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", FontTextView.class);
        target.mScoreDividerTextView = Utils.findRequiredViewAsType(source, R.id.score_divider, "field 'mScoreDividerTextView'", TextView.class);
        // The dividers are plain View, so no type check is needed for them.
        target.mTopDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
        target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
    }

    @Override
    public void unbind() {
        MixedPlayoffTreeFinalView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is forgotten before the fields are cleared, so a repeated call hits the null
        // check above.
        this.target = null;

        target.mTeam1Logo = null;
        target.mTeam2Logo = null;
        target.mLeftScoreTextView = null;
        target.mRightScoreTextView = null;
        target.mScoreDividerTextView = null;
        target.mTopDivider = null;
        target.mBottomDivider = null;
    }
}
