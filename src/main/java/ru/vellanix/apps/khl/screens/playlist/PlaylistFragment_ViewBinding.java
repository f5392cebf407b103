/*
 * Binds PlaylistFragment's annotated view fields by looking up each one by id in the given root
 * view, and clears them again on unbind. A lookup fails at bind time, with the field description
 * in the message, when a view is missing or has the wrong type. unbind works once and throws on a
 * second call.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class PlaylistFragment_ViewBinding implements Unbinder {

    private PlaylistFragment target;

    /**
     * Runs through ButterKnife.bind in onViewCreated, so the fields are valid only between that
     * call and unbind in onDestroyView.
     */
    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mNoElementsText = Utils.findRequiredView(source, R.id.no_elements_text, "field 'mNoElementsText'");
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    }

    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind hit the exception above.
        this.target = null;

        // Nulling every field lets the destroyed views be collected while the retained fragment
        // lives on.
        target.mContentView = null;
        target.mSwipeRefreshLayout = null;
        target.mNoElementsText = null;
        target.mErrorMessenger = null;
        target.mProgress = null;
        target.mToolbarLayout = null;
    }
}
