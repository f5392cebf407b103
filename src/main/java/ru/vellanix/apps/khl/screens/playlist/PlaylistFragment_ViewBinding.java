package ru.vellanix.apps.khl.screens.playlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import c2.c_2;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

/**
 * Binds the fragment's view fields to the layout views and clears them again.
 */
public final class PlaylistFragment_ViewBinding implements Unbinder {

    private PlaylistFragment target;

    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;

        target.mContentView = c_2.e(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        target.mSwipeRefreshLayout = c_2.e(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mNoElementsText = c_2.d(source, R.id.no_elements_text, "field 'mNoElementsText'");
        target.mErrorMessenger = c_2.e(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mProgress = c_2.e(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mToolbarLayout = c_2.e(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    }

    @Override
    public void a() {
        PlaylistFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentView = null;
        target.mSwipeRefreshLayout = null;
        target.mNoElementsText = null;
        target.mErrorMessenger = null;
        target.mProgress = null;
        target.mToolbarLayout = null;
    }
}
