/*
 * Shows a vote-soon row whose text counts down to the stored deadline once a second, then switches
 * to the final title. The countdown reschedules itself on the item view and is cancelled on
 * detach, rebind and recycle; reattaching restarts it. Taps on the text are forwarded to the
 * adapter's shared listener with this holder.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;
import ru.vellanix.apps.khl.screens.calendar2.TextFormatter;
import ru.mirerix.khl.R;

final class VoteSoonItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    private static final long TIMER_PERIOD = TimeUnit.SECONDS.toMillis(1);
    private static final TextFormatter FORMATTER = new TextFormatter();

    @BindView(R.id.button)
    protected TextView mTimerTextView;

    private ViewHolderBoundListener listener;
    private VoteActionItemData data;

    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the tick that was posted.
     */
    private final Runnable timerRunnable = VoteSoonItemViewHolder.this::updateTimer;

    VoteSoonItemViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_matches_item_vote_soon, parent, false));
        ButterKnife.bind(this, itemView);
        mTimerTextView.setOnClickListener(this::onTimerClicked);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                updateTimer();
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                itemView.removeCallbacks(timerRunnable);
            }
        });
    }

    void bind(final VoteActionItemData data, @NonNull final ViewHolderBoundListener listener) {
        // Cancels any tick pending for the previous row before the new data starts its own
        // countdown.
        itemView.removeCallbacks(timerRunnable);
        this.listener = listener;
        this.data = data;
        updateTimer();
    }

    private void onTimerClicked(final View ignored) {
        if (this.listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the remainder, e.g.
     * 3725999 ms gives 1 h 2 min 5 s; hours are not capped at 24.
     */
    private static String formatTime(final String formatTemplate, long remainingTime) {
        final long elapsedSeconds = remainingTime / 1000;
        final long seconds = elapsedSeconds % 60;
        final long minutes = elapsedSeconds / 60 % 60;
        final long hours = elapsedSeconds / 3600;
        return FORMATTER.format(formatTemplate, hours, minutes, seconds);
    }

    private void updateTimer() {
        if (data != null) {
            final long current = SystemClock.elapsedRealtime();
            final long remainingTime = data.timeRalativeElapsedRealtime - current;
            // Only a positive remainder schedules the next tick, so the chain ends by itself at
            // the deadline.
            if (remainingTime > 0) {
                mTimerTextView.setText(formatTime(data.timerTitle, remainingTime));
                itemView.postDelayed(timerRunnable, TIMER_PERIOD);
            } else {
                mTimerTextView.setText(data.title);
            }
        }
    }

    // Recyclable implementation

    @Override
    public void recycle() {
        // After this, a recycled holder neither updates its text nor reports taps.
        itemView.removeCallbacks(this.timerRunnable);
        this.listener = null;
        this.data = null;
    }
}
