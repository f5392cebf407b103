/*
 * Fills the fragment's list and progress views from the inflated layout and sets them to null on
 * unbind. This is the Unbinder that onCreateView stores and onDestroyView calls.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class ClubPlayers_ViewBinding implements Unbinder {

    private ClubPlayers target;

    public ClubPlayers_ViewBinding(final ClubPlayers target, View source) {
        this.target = target;
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view,
                "field 'mContentView'", RecyclerView.class);
        // The progress view is looked up as a plain View. Like the list, it must exist, or the
        // constructor throws.
        target.mProgress = Utils.findRequiredView(source, R.id.progress,
                "field 'mProgress'");
    }

    @Override
    public void unbind() {
        final ClubPlayers target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentView = null;
        target.mProgress = null;
    }
}
