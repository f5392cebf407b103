/*
 * Builds a vertical block whose first child is an inflated header and whose later children are the
 * content. Toggle, expand and collapse all go through setExpanded, which sets the header's
 * activated state, shows or hides each child after index 0, and tells the listener. The block
 * starts expanded with the header activated; children added later keep their own visibility until
 * the next state change.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;

/**
 * Vertical block with a header at child index 0; the header's toggle button shows or hides every
 * child after it and reports the new state to the listener.
 */
class ExpandableBlock extends LinearLayout {

    interface StateListener {
        void onStateChanged(boolean expanded);
    }

    private final TextView mTitle;
    private boolean mExpanded = true;
    private StateListener mStateListener;

    ExpandableBlock(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated without attaching and then added first, so the header is child 0 and the loop
        // in setExpanded starts at 1.
        View header = LayoutInflater.from(context).inflate(R.layout.expandable_block_header, this, false);
        addView(header);
        mTitle = header.findViewById(R.id.title);
        header.findViewById(R.id.toggle_button).setOnClickListener(v -> onToggleClick());
        // Matches the initial expanded state, since setExpanded is not called at construction.
        header.setActivated(true);
    }

    void setHeaderTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    void setHeaderTitle(String title) {
        mTitle.setText(title);
    }

    void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    boolean isExpanded() {
        return mExpanded;
    }

    void expand() {
        setExpanded(true);
    }

    void collapse() {
        setExpanded(false);
    }

    private void onToggleClick() {
        setExpanded(!mExpanded);
    }

    /**
     * The listener is called even when nothing changes: expand on an expanded block still sends
     * onStateChanged(true).
     */
    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        getChildAt(0).setActivated(expanded);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
        if (mStateListener != null) {
            mStateListener.onStateChanged(expanded);
        }
    }
}
