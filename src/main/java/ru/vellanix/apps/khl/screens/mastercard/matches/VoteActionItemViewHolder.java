/*
 * Shows an open-vote row with a once-per-second countdown to the vote's time and a button that
 * reports to the bound listener. While time remains, the countdown reposts tickRunnable on the
 * item view; when time is up it shows the vote title instead. Pending ticks are removed on detach,
 * recycle and rebind, and the countdown restarts when the view is attached.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import recyclerview.ViewHolderBoundListener;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import recycling.Recyclable;

import ru.vellanix.apps.khl.screens.calendar2.TextFormatter;
import ru.mirerix.khl.R;

final class VoteActionItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    private static final long TICK_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    private static final TextFormatter timeFormatter = new TextFormatter();

    @BindView(R.id.timer)
    protected TextView mTimerTextView;

    @BindView(R.id.button)
    protected Button mButton;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimer();
        }
    };

    private ViewHolderBoundListener listener;

    private VoteActionItemData vote;

    VoteActionItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_matches_item_vote_action, parent, false));
        ButterKnife.bind(this, itemView);
        mButton.setOnClickListener(this::onButtonClicked);
        // Ties the tick chain to attachment: detaching cancels pending ticks, and reattaching
        // redraws the timer and resumes the countdown.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                updateTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                itemView.removeCallbacks(tickRunnable);
            }
        });
    }

    private void onButtonClicked(View v) {
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    /**
     * Whole hours, minutes and seconds from the remaining milliseconds, with the sub-second part
     * dropped and hours never wrapped; for example, 90,061,000 ms is 90061 s, which gives 25 h 1
     * min 1 s.
     */
    private static String formatTime(String title, final long deltaMillis) {
        long deltaSeconds = deltaMillis / 1000;
        long seconds = deltaSeconds % 60;
        long minutes = (deltaSeconds / 60) % 60;
        long hours = deltaSeconds / 3600;
        return timeFormatter.format(title, hours, minutes, seconds);
    }

    private void updateTimer() {
        if (vote == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A positive delta means the target time, on the elapsedRealtime clock, is still ahead.
        long delta = vote.timeRalativeElapsedRealtime - now;

        // Each tick schedules the next, so no further ticks are posted once the delta reaches zero
        // or below; the title is shown then.
        if (delta > 0) {
            mTimerTextView.setText(formatTime(vote.timerTitle, delta));
            itemView.postDelayed(tickRunnable, TICK_INTERVAL_MS);
        } else {
            mTimerTextView.setText(vote.title);
        }
    }

    @Override
    public void recycle() {
        // Cancels ticks and clears the vote, so an attach callback before the next bind leaves the
        // timer untouched.
        itemView.removeCallbacks(tickRunnable);
        listener = null;
        vote = null;
    }

    /**
     * Pending ticks are removed before the new vote is stored, so the old binding's chain does not
     * run in parallel with the new one.
     */
    void bind(VoteActionItemData data, ViewHolderBoundListener listener) {
        itemView.removeCallbacks(tickRunnable);
        this.listener = listener;
        this.vote = data;
        updateTimer();
    }
}
