/*
 * Fills the team holder's title, subtitle and logo fields by id, and nulls them on unbind, which
 * may run only once.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class TeamViewHolder_ViewBinding implements Unbinder {

    private TeamViewHolder target;

    public TeamViewHolder_ViewBinding(final TeamViewHolder target, final View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.location, "field 'mSubtitle'", TextView.class);
        // Fails at construction if the logo view is missing or is not a SimpleDraweeView, the type
        // the holder passes to ImageHelper.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        final TeamViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.mTitle = null;
        target.mSubtitle = null;
        target.mImage = null;
    }
}
