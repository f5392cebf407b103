package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.c_2;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

/**
 * Binds the photo, points and name of one leader block.
 */
public class LeadersHolder$Leader_ViewBinding implements Unbinder {
    private LeadersHolder.Leader target;

    public LeadersHolder$Leader_ViewBinding(LeadersHolder.Leader target, View source) {
        this.target = target;

        target.photo = c_2.e(source, R.id.photo, "field 'photo'", SimpleDraweeView.class);
        target.points = c_2.e(source, R.id.points, "field 'points'", TextView.class);
        target.name = c_2.e(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        LeadersHolder.Leader target = this.target;
        // A second unbind throws, matching the other bindings.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photo = null;
        target.points = null;
        target.name = null;
    }
}
