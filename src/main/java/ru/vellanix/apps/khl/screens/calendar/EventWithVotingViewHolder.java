/*
 * Shows a calendar event row with a vote button under it. The constructor inflates the layout,
 * binds the views, and installs one level-list background and one click listener on the button.
 * bind sets the callback and switches the button between three states: can vote, vote later, and
 * hidden. A click reaches the current callback only while it is set, and unbind clears it.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.MastercardGradientBorderDrawable;
import ru.vellanix.apps.khl.widgets.Bindable;

final class EventWithVotingViewHolder extends RecyclerView.ViewHolder implements Bindable {

    @Bind(R.id.event)
    protected CalendarEventView mEventView;
    @Bind(R.id.button)
    protected Button mButton;

    private final int mCanVoteTextColor;
    private final int mLaterTextColor;
    /**
     * Level 0 draws the gradient border for the can-vote state, and level 1 draws a plain rounded
     * shape for the later state.
     */
    private final LevelListDrawable mButtonDrawable;

    /**
     * Created once and reads mCallback at click time, so rebinding changes the target without
     * setting a new listener.
     */
    private final View.OnClickListener mButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onVoteClick(EventWithVotingViewHolder.this);
            }
        }
    };

    private Callback mCallback;

    @interface ButtonVariant {}
    /**
     * These values pick the branch in bind, and any other value hides the button.
     */
    static final int BUTTON_VARIANT_LATER = 0;
    static final int BUTTON_VARIANT_CAN_VOTE = 1;

    EventWithVotingViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_event_with_voting_layout, parent, false));

        // Must run before mButton is used below, because it fills both view fields.
        ButterKnife.bind(this, itemView);
        mButtonDrawable = createButtonDrawable(mButton.getContext());
        ViewCompat.setBackground(mButton, mButtonDrawable);

        // Both colors are resolved once here, so bind does not look up resources on every call.
        mCanVoteTextColor = ContextCompat.getColor(mButton.getContext(), R.color.line_up_white);
        mLaterTextColor = ContextCompat.getColor(mButton.getContext(), R.color.line_up_vote);

        mButton.setOnClickListener(mButtonOnClickListener);
    }

    void bind(@NonNull Event event, @ButtonVariant int buttonVariant, @Nullable Callback callback) {
        mCallback = callback;
        mEventView.bindToGame(event, false, false);
        mButton.setTextColor(Color.WHITE);
        // For example, BUTTON_VARIANT_CAN_VOTE gives drawable level 0, the white text color, the
        // vote label, and a visible, enabled button.
        if (buttonVariant == BUTTON_VARIANT_CAN_VOTE) {
            mButtonDrawable.setLevel(0);
            mButton.setTextColor(mCanVoteTextColor);
            mButton.setText(R.string.mastercard_calendar_vote);
            mButton.setVisibility(View.VISIBLE);
            mButton.setEnabled(true);
        } else if (buttonVariant == BUTTON_VARIANT_LATER) {
            mButtonDrawable.setLevel(1);
            mButton.setTextColor(mLaterTextColor);
            mButton.setText(R.string.mastercard_calendar_vote_during_event);
            mButton.setVisibility(View.VISIBLE);
            // Disabled, so the button shows its label but never fires the click listener.
            mButton.setEnabled(false);
        } else {
            // The button is set to GONE, so it takes no space in the row.
            mButton.setText(null);
            mButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbind() {
        // Any click after this reaches no callback.
        mCallback = null;
    }

    @NonNull
    static EventWithVotingViewHolder cast(@NonNull RecyclerView.ViewHolder viewHolder) {
        return (EventWithVotingViewHolder) viewHolder;
    }

    interface Callback {
        void onVoteClick(@NonNull RecyclerView.ViewHolder viewHolder);
    }

    private static LevelListDrawable createButtonDrawable(@NonNull Context context) {
        final LevelListDrawable drawable = new LevelListDrawable();
        drawable.addLevel(0, 0, new MastercardGradientBorderDrawable(context));
        // Level 1 gets a rounded drawable with a fixed color.
        drawable.addLevel(1, 1, new SimpleRoundedDrawable(Color.parseColor("#4C000000")));
        return drawable;
    }
}
