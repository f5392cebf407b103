/*
 * Footer row of the feed list that shows either a progress wheel or a plus button, never both at
 * once. The constructor binds the views through ButterKnife, starts in PROGRESS, and sends
 * plus-button clicks to an internal listener. That listener forwards a click to the caller's
 * listener only while the state is PLUS, so clicks do nothing in PROGRESS. The owner switches
 * between the two states with setState.
 */
package ru.vellanix.apps.khl.screens.feed.list;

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
    @Bind(R.id.progress) protected ProgressWheel mProgressBar;
    @Bind(R.id.plus_btn) protected ImageButton mPlusButton;
    private State mState;
    private View.OnClickListener mOnClickListener;

    private MoreHolder(View itemView, View.OnClickListener onPlusClickListener) {
        super(itemView);

        // Binding must come before setState, which uses mPlusButton and mProgressBar.
        ButterKnife.bind(this, itemView);

        setState(State.PROGRESS);
        mOnClickListener = onPlusClickListener;
        mPlusButton.setOnClickListener(mInternalClickListener);
    }

    void setState(State state) {
        mState = state;
        switch (mState) {
            case PLUS:
                mPlusButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
                // reflow when the state changes.
                mProgressBar.setVisibility(View.INVISIBLE);
                break;
            case PROGRESS:
                mProgressBar.setVisibility(View.VISIBLE);
                mPlusButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    State getState() {
        return mState;
    }

    enum State {PLUS, PROGRESS}

    static MoreHolder create(@NonNull ViewGroup parent, @Nullable View.OnClickListener clickListener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.feed_more_item, parent, false);
        return new MoreHolder(itemView, clickListener);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the button.
     */
    private View.OnClickListener mInternalClickListener = v -> {
        // A null listener passed to create turns every click into a no-op.
        if (mState == State.PLUS && mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    };
}
