/*
 * Looks up the playlist row's image, size and title views by id and assigns them to the holder's
 * fields, failing when a view is missing or of the wrong type. unbind clears those fields and can
 * run only once; a second call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PlaylistViewHolder_ViewBinding implements Unbinder {
    private PlaylistViewHolder target;

    public PlaylistViewHolder_ViewBinding(PlaylistViewHolder target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        target.mPlaylistSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mPlaylistSize'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        final PlaylistViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call hits the null check.
        this.target = null;

        target.mImage = null;
        target.mPlaylistSize = null;
        target.mTitle = null;
    }
}
