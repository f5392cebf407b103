/*
 * Assigns the vote holder's button field from the row view with id button and nulls it on unbind.
 * The lookup throws if that view is missing or is not a Button.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class VoteButtonViewHolder_ViewBinding implements Unbinder {

    private VoteButtonViewHolder target;

    public VoteButtonViewHolder_ViewBinding(VoteButtonViewHolder target, View source) {
        this.target = target;

        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        VoteButtonViewHolder target = this.target;
        // Unbinding twice throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
    }
}
