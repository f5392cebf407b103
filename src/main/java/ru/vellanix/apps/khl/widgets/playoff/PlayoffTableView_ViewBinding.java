/*
 * Wires a PlayoffTableView to its inflated layout. The constructor looks up six child views by
 * resource id, casts each to its field's type, and loads two drawables through the source view's
 * context. unbind later drops the view references and detaches this binding from its target.
 */
package ru.vellanix.apps.khl.widgets.playoff;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class PlayoffTableView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
     */
    private PlayoffTableView target;

    public PlayoffTableView_ViewBinding(PlayoffTableView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type, so layout mismatches fail at bind time.
        target.mLeftTitleTextView = Utils.findRequiredViewAsType(source, R.id.left_team_title, "field 'mLeftTitleTextView'", TextView.class);
        target.mLeftLogoView = Utils.findRequiredViewAsType(source, R.id.left_team_logo, "field 'mLeftLogoView'", SimpleDraweeView.class);
        target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", FontTextView.class);
        target.mRightTitleTextView = Utils.findRequiredViewAsType(source, R.id.right_team_title, "field 'mRightTitleTextView'", TextView.class);
        target.mRightLogoView = Utils.findRequiredViewAsType(source, R.id.right_team_logo, "field 'mRightLogoView'", SimpleDraweeView.class);
        target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", FontTextView.class);
        Context context = source.getContext();
        // The default drawable comes from a color resource, while the overline one comes from a
        // drawable resource.
        target.mDefaultDrawable = ContextCompat.getDrawable(context, R.color.line_up_white);
        target.mOverlineDrawable = ContextCompat.getDrawable(context, R.drawable.playoff_overline_background);
    }

    @Override
    public void unbind() {
        PlayoffTableView target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the six view fields are cleared; both drawables stay assigned on the target.
        target.mLeftTitleTextView = null;
        target.mLeftLogoView = null;
        target.mLeftScoreTextView = null;
        target.mRightTitleTextView = null;
        target.mRightLogoView = null;
        target.mRightScoreTextView = null;
    }
}
