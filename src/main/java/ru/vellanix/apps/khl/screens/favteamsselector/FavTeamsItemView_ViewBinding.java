/*
 * Connects the logo, name and location fields of a team row to views in its layout, and unbind
 * clears them again. Each binding instance can unbind only once.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class FavTeamsItemView_ViewBinding
implements Unbinder {
    private FavTeamsItemView target;

    /**
     * Each lookup is required and checks the view type, so layout mismatches fail at construction.
     */
    public FavTeamsItemView_ViewBinding(FavTeamsItemView target, View view) {
        this.target = target;
        target.mLogoView = Utils.findRequiredViewAsType(view, R.id.team_logo, "field 'mLogoView'", SimpleDraweeView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(view, R.id.team_name, "field 'mNameTextView'", TextView.class);
        target.mLocationTextView = Utils.findRequiredViewAsType(view, R.id.team_location, "field 'mLocationTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        FavTeamsItemView target = this.target;
        // unbind succeeds only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped first, then each field is set to null so the row no
        // longer refers to its child views.
        this.target = null;
        target.mLogoView = null;
        target.mNameTextView = null;
        target.mLocationTextView = null;
    }
}
