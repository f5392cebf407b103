/*
 * ButterKnife Unbinder for ClubViewHolder. The constructor finds the location, name and logo views
 * in the row and stores them in the holder's fields, and unbind sets those fields back to null.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public class ClubViewHolder_ViewBinding implements Unbinder {

    private ClubViewHolder target;

    @Override
    public void unbind() {
        // Setting target to null first means unbind works only once; a second call finds null and
        // throws.
        final ClubViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLocation = null;
        target.mName = null;
        target.mLogo = null;
    }

    public ClubViewHolder_ViewBinding(ClubViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the row layout has no view with this id or the view has
        // a different type.
        target.mLocation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
        target.mName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
    }
}
