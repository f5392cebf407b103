/*
 * Connects the landscape division header holder to the views of its layout and later detaches them
 * again. The constructor fills the five holder fields once, and unbind clears them, so it can
 * succeed only one time per binding.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class FavTeamsAdapterLand$DivisionViewHolder_ViewBinding
implements Unbinder {
    private FavTeamsAdapterLand.DivisionViewHolder target;

    /**
     * Each lookup is required. A missing id or a view of the wrong type fails at once, and the
     * quoted field name goes into the error message.
     */
    public FavTeamsAdapterLand$DivisionViewHolder_ViewBinding(FavTeamsAdapterLand.DivisionViewHolder target, View view) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        target.mName2 = Utils.findRequiredViewAsType(view, R.id.name2, "field 'mName2'", TextView.class);
        target.mConferenceName = Utils.findRequiredViewAsType(view, R.id.conference_name, "field 'mConferenceName'", TextView.class);
        target.mLeftDivider = Utils.findRequiredView(view, R.id.name1_left_divider, "field 'mLeftDivider'");
        target.mRightDivider = Utils.findRequiredView(view, R.id.name2_left_divider, "field 'mRightDivider'");
    }

    @Override
    public void unbind() {
        FavTeamsAdapterLand.DivisionViewHolder target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields, so a later unbind hits the check
        // above even if nulling a field were interrupted.
        this.target = null;
        target.mName = null;
        target.mName2 = null;
        target.mConferenceName = null;
        target.mLeftDivider = null;
        target.mRightDivider = null;
    }
}
