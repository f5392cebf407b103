/*
 * Finds the coach photo, coach name, year and arena name views of a main page by id and writes
 * them into the holder. On unbind it sets them back to null.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

/**
 * {@link Unbinder} for {@link MainViewHolder}.
 */
public final class MainViewHolder_ViewBinding implements Unbinder {

    private MainViewHolder target;

    public MainViewHolder_ViewBinding(final MainViewHolder target, View source) {
        this.target = target;
        // All four lookups are required: a missing id, or a view of another type, throws from the
        // constructor.
        target.mTrainerPhoto = Utils.findRequiredViewAsType(source, R.id.trainer_photo, "field 'mTrainerPhoto'", SimpleDraweeView.class);
        target.mTrainerName = Utils.findRequiredViewAsType(source, R.id.main_coach_name, "field 'mTrainerName'", TextView.class);
        target.mYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYear'", TextView.class);
        target.mArenaName = Utils.findRequiredViewAsType(source, R.id.arena_name, "field 'mArenaName'", TextView.class);
    }

    @Override
    public void unbind() {
        final MainViewHolder target = this.target;
        // Guards against a second unbind, which throws once the target has been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTrainerPhoto = null;
        target.mTrainerName = null;
        target.mYear = null;
        target.mArenaName = null;
    }
}
