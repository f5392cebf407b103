/*
 * Fills the timer text and button fields of the accepted-vote row holder from its item view,
 * failing on a missing id or a wrong type, and clears them on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class VoteAcceptedItemViewHolder_ViewBinding implements Unbinder {

    /**
     * Null once unbound, so a second unbind throws instead of running again.
     */
    private VoteAcceptedItemViewHolder target;

    public VoteAcceptedItemViewHolder_ViewBinding(VoteAcceptedItemViewHolder target, View source) {
        this.target = target;

        target.mTimerTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimerTextView'", TextView.class);
        target.mButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        VoteAcceptedItemViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimerTextView = null;
        target.mButton = null;
    }
}
