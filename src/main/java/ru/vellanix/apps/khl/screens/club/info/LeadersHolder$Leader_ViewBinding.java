/*
 * Fills the photo, points and name fields of one LeadersHolder.Leader from the views of a single
 * leader block, and clears them on unbind. A second unbind throws.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public class LeadersHolder$Leader_ViewBinding implements Unbinder {
    private LeadersHolder.Leader target;

    /**
     * source is one leader's block, so the photo, points and name ids are looked up inside that
     * block only. This lets the same ids repeat across the three blocks.
     */
    public LeadersHolder$Leader_ViewBinding(LeadersHolder.Leader target, View source) {
        this.target = target;

        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", SimpleDraweeView.class);
        target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        LeadersHolder.Leader target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photo = null;
        target.points = null;
        target.name = null;
    }
}
