/*
 * Binds the single role label view by id into a PlayersRoleHolder and clears it on unbind; a
 * second unbind throws.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class PlayersRoleHolder_ViewBinding implements Unbinder {

    private PlayersRoleHolder target;

    public PlayersRoleHolder_ViewBinding(final PlayersRoleHolder target, View source) {
        this.target = target;
        // The label is required, so a layout without a TextView at this id makes the constructor
        // throw.
        target.mRole = Utils.findRequiredViewAsType(source, R.id.role, "field 'mRole'", TextView.class);
    }

    @Override
    public void unbind() {
        final PlayersRoleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRole = null;
    }
}
