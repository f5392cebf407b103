/*
 * Connects the cell view's clear button, placeholder and logo fields to views in its layout, and
 * unbind clears them. Each binding instance can unbind only once.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class FavTeamsCellView_ViewBinding
implements Unbinder {
    private FavTeamsCellView target;

    /**
     * Required lookups fail at once if an id is missing, and the logo must also be a
     * SimpleDraweeView.
     */
    public FavTeamsCellView_ViewBinding(FavTeamsCellView target, View view) {
        this.target = target;
        target.mClearButton = Utils.findRequiredView(view, R.id.cell_clear_button, "field 'mClearButton'");
        target.mPlaceholderView = Utils.findRequiredView(view, R.id.cell_placeholder, "field 'mPlaceholderView'");
        target.mLogoView = Utils.findRequiredViewAsType(view, R.id.cell_team_logo, "field 'mLogoView'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        FavTeamsCellView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mClearButton = null;
        target.mPlaceholderView = null;
        target.mLogoView = null;
    }
}
