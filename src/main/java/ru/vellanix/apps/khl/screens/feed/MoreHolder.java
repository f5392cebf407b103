/*
 * Holder for the trailing load-more row, which shows either a progress wheel or a plus button.
 * setState records the state and switches which of the two is visible. Plus-button clicks reach
 * the external listener only in the PLUS state. create inflates the layout, and the holder starts
 * in PROGRESS.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;

final class MoreHolder extends AbstractViewHolder {

    @Bind(R.id.progress)
    protected ProgressWheel mProgressBar;

    @Bind(R.id.plus_btn)
    protected ImageButton mPlusButton;

    enum State {
        PLUS,
        PROGRESS
    }

    private State mState;

    private View.OnClickListener mOnClickListener;

    /**
     * Clicks are dropped while in PROGRESS or when no listener was given.
     */
    private View.OnClickListener mInternalClickListener = view -> {
        if ((mState == State.PLUS) && mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    };

    private MoreHolder(View itemView, View.OnClickListener onPlusClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Runs after ButterKnife.bind because setState touches both views; the row starts out
        // showing progress.
        setState(State.PROGRESS);
        mOnClickListener = onPlusClickListener;
        mPlusButton.setOnClickListener(mInternalClickListener);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space in the layout while the states
     * swap.
     */
    void setState(State state) {
        mState = state;
        switch (mState) {
            case PLUS:
                mPlusButton.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                break;
            case PROGRESS:
                mProgressBar.setVisibility(View.VISIBLE);
                mPlusButton.setVisibility(View.INVISIBLE);
                break;
            default:

        }
    }

    State getState() {
        return mState;
    }

    static MoreHolder create(@NonNull ViewGroup parent, @Nullable View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.feed_more_item, parent, false);
        return new MoreHolder(v, clickListener);
    }
}
