/*
 * Binds the header's views by id into a PlayersHeaderHolder and clears them on unbind. Only the
 * team photo is required. The foundation year, current year and background views are optional and
 * stay null when the layout lacks them, which is why the holder checks them before use.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PlayersHeaderHolder_ViewBinding implements Unbinder {

    private PlayersHeaderHolder target;

    public PlayersHeaderHolder_ViewBinding(final PlayersHeaderHolder target, View source) {
        this.target = target;
        // A missing photo view, or one of the wrong type, throws from the constructor.
        target.mPhoto = Utils
                .findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", SimpleDraweeView.class);
        target.mFoundationYear = Utils
                .findOptionalViewAsType(source, R.id.foundation_year, "field 'mFoundationYear'", TextView.class);
        target.mCurrentYear = Utils
                .findOptionalViewAsType(source, R.id.cur_year, "field 'mCurrentYear'", TextView.class);
        target.mBackgroundPhoto = Utils
                .findOptionalViewAsType(source, R.id.backgroundPhoto, "field 'mBackgroundPhoto'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        final PlayersHeaderHolder target = this.target;
        if (target == null) {
            // A repeated unbind throws once the target has been cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhoto = null;
        target.mFoundationYear = null;
        target.mCurrentYear = null;
        target.mBackgroundPhoto = null;
    }
}
