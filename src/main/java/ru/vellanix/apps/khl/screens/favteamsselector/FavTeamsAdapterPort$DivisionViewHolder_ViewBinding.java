/*
 * Connects the portrait division header holder to its single name label, with unbind clearing it
 * again.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class FavTeamsAdapterPort$DivisionViewHolder_ViewBinding
implements Unbinder {
    private FavTeamsAdapterPort.DivisionViewHolder target;

    /**
     * The lookup is required, so a missing or mistyped name view fails right away.
     */
    public FavTeamsAdapterPort$DivisionViewHolder_ViewBinding(FavTeamsAdapterPort.DivisionViewHolder target, View view) {
        this.target = target;
        target.mNameTextView = Utils.findRequiredViewAsType(view, R.id.name, "field 'mNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        FavTeamsAdapterPort.DivisionViewHolder target = this.target;
        // unbind succeeds only once; a second call throws because the target is already gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNameTextView = null;
    }
}
