/*
 * Connects SmallScoreView's two score fields (FontTextView) and its marker and divider fields
 * (TextView) to child views by id, and lets them be cleared again. The constructor fills all four
 * fields from the source view, and unbind nulls them and can run only once.
 */
package ru.vellanix.apps.khl.widgets.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class SmallScoreView_ViewBinding implements Unbinder {
    private SmallScoreView target;

    public SmallScoreView_ViewBinding(SmallScoreView target, View source) {
        this.target = target;

        // The score views must be FontTextView, because SmallScoreView calls setFontFamily on
        // them. A lookup fails when the id is missing or the view has another type.
        target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", FontTextView.class);
        target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", FontTextView.class);
        target.mScoreExtensionTextView = Utils.findRequiredViewAsType(source, R.id.score_extension, "field 'mScoreExtensionTextView'", TextView.class);
        target.mScoreDividerTextView = Utils.findRequiredViewAsType(source, R.id.score_divider, "field 'mScoreDividerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SmallScoreView target = this.target;
        // A second unbind throws, since target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftScoreTextView = null;
        target.mRightScoreTextView = null;
        target.mScoreExtensionTextView = null;
        target.mScoreDividerTextView = null;
    }
}
