/*
 * Assigns the fragment's bound view fields from the inflated layout and clears them again on
 * unbind. The three required views make binding fail if the layout lacks them, while the second
 * list is looked up as optional and may stay null. unbind() works once; a second call throws
 * IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.mirerix.khl.R;

public final class GameFunFragment_ViewBinding implements Unbinder {
    private GameFunFragment target;

    public GameFunFragment_ViewBinding(GameFunFragment target, View source) {
        this.target = target;

        target.mScoreView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.game_score, "field 'mScoreView'", CalendarEventView.class);
        target.mMainContentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mMainContentView'", RecyclerView.class);
        target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.social_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Yields null when the layout has no recycler_view_2, which is what
        // GameFunFragment.hasExtContent tests.
        target.mExtContentView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.recycler_view_2, "field 'mExtContentView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GameFunFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScoreView = null;
        target.mMainContentView = null;
        target.mSwipeRefreshLayout = null;
        target.mExtContentView = null;
    }
}
