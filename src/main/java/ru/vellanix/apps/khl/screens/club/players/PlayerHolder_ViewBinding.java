/*
 * Binds the five views of a roster row by id into a PlayerHolder and clears them on unbind.
 * ButterKnife.bind in the holder's constructor reaches this class through its name.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public class PlayerHolder_ViewBinding implements Unbinder {

    private PlayerHolder target;

    public PlayerHolder_ViewBinding(final PlayerHolder target, View source) {
        this.target = target;
        // Every lookup is required: a missing id, or a view of the wrong type, throws from the
        // constructor, so the row layout must supply all five.
        target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", SimpleDraweeView.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
        target.mFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        final PlayerHolder target = this.target;
        // A repeated unbind throws once the target has been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhoto = null;
        target.mNumber = null;
        target.mName = null;
        target.mCountry = null;
        target.mFlag = null;
    }
}
