/*
 * Looks up the four views of an arena page by id and stores them in the holder's fields, then
 * clears those fields on unbind. ButterKnife.bind in the holder reaches this class through its
 * name.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

/**
 * Binding for {@link ArenaViewHolder}
 */
public final class ArenaViewHolder_ViewBinding implements Unbinder {

    private ArenaViewHolder target;

    public ArenaViewHolder_ViewBinding(final ArenaViewHolder target, View source) {
        this.target = target;
        // Each lookup is required: a layout that lacks one of these ids, or holds a different view
        // type there, makes the constructor throw.
        target.mArenaPhoto = Utils.findRequiredViewAsType(source, R.id.arena_photo, "field 'mArenaPhoto'", SimpleDraweeView.class);
        target.mCapacity = Utils.findRequiredViewAsType(source, R.id.capacity, "field 'mCapacity'", TextView.class);
        target.mArenaInfo = Utils.findRequiredViewAsType(source, R.id.arena_info, "field 'mArenaInfo'", TextView.class);
        target.mArenaName = Utils.findRequiredViewAsType(source, R.id.arena_name, "field 'mArenaName'", TextView.class);
    }

    @Override
    public void unbind() {
        final ArenaViewHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mArenaPhoto = null;
        target.mCapacity = null;
        target.mArenaInfo = null;
        target.mArenaName = null;
    }
}
