/*
 * Binds a VideoFragment to its layout: six fields receive the list, the swipe-refresh layout, the
 * empty-state text, the error messenger, the progress wheel and the toolbar layout, and the
 * toolbar filter button calls onFilterButtonClick. unbind reverses this by nulling each field and
 * removing the click listener, so after it runs the fragment no longer holds these views.
 */
package ru.vellanix.apps.khl.screens.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class VideoFragment_ViewBinding implements Unbinder {

    private VideoFragment target;

    private View my;

    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or, for typed lookups, if the view has another
        // class; mNoElementsText is taken as a plain View with no type check.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mNoElementsText = Utils.findRequiredView(source, R.id.no_elements_text, "field 'mNoElementsText'");
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        // The filter button is kept only in this class, not on the fragment, so unbind can remove
        // its listener.
        my = Utils.findRequiredView(source, R.id.toolbar_filters, "method 'onFilterButtonClick'");
        my.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // A repeated unbind throws, since target was cleared the first time.
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mContentView = null;
        target.mSwipeRefreshLayout = null;
        target.mNoElementsText = null;
        target.mErrorMessenger = null;
        target.mProgress = null;
        target.mToolbarLayout = null;
        my.setOnClickListener(null);
        my = null;
    }
}
