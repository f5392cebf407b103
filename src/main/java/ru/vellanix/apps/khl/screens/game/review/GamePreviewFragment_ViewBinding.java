/*
 * Wires the fragment's two annotated view fields to views found by id in the inflated root, and
 * unbind drops them again. The constructor fails if either id is missing or holds a view of
 * another type. An instance unbinds once: it clears its own fragment reference, so a second unbind
 * throws.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.mirerix.khl.R;

public final class GamePreviewFragment_ViewBinding implements Unbinder {
    private GamePreviewFragment fragment;

    @Override
    public void unbind() {
        GamePreviewFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.mScoreView = null;
            fragment.mContentView = null;
        }
    }

    public GamePreviewFragment_ViewBinding(GamePreviewFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mScoreView = Utils.findRequiredViewAsType(source, R.id.game_score, "field 'mScoreView'", CalendarEventView.class);
        fragment.mContentView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mContentView'", RecyclerView.class);
    }
}
