/*
 * Shows a vote row with a countdown that updates once per second toward the vote's time, and a
 * button that reports to the bound listener. The countdown reposts tickRunnable on the item view
 * while time remains, and shows the vote title once time is up. Pending ticks are removed on
 * detach, recycle and rebind, and the countdown restarts when the view is attached again.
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

final class VoteAcceptedItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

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

    public VoteAcceptedItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_matches_item_vote_accepted, parent, false));
        ButterKnife.bind(this, itemView);
        mButton.setOnClickListener(this::onButtonClicked);
        // Ticks run only while the view is attached: detaching removes pending ticks, and
        // reattaching redraws the timer and restarts the countdown.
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
     * Splits the remaining time into whole hours, minutes and seconds, dropping leftover
     * milliseconds; hours are not wrapped into days. For example, 3,725,000 ms is 3725 s, which
     * gives 1 h 2 min 5 s.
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
        // Both times use the elapsedRealtime clock, which is unaffected by wall-clock changes.
        long delta = vote.timeRalativeElapsedRealtime - now;

        // Each tick posts the next one, so the chain ends by itself once the target time has
        // passed; at exactly zero the title is shown.
        if (delta > 0) {
            mTimerTextView.setText(formatTime(vote.timerTitle, delta));
            itemView.postDelayed(tickRunnable, TICK_INTERVAL_MS);
        } else {
            mTimerTextView.setText(vote.title);
        }
    }

    @Override
    public void recycle() {
        // Stops pending ticks and drops the vote, so a later attach callback returns early.
        itemView.removeCallbacks(tickRunnable);
        listener = null;
        vote = null;
    }

    /**
     * Pending ticks are removed first so the previous binding's tick chain does not keep running
     * alongside the new one.
     */
    void bind(VoteActionItemData data, ViewHolderBoundListener listener) {
        itemView.removeCallbacks(tickRunnable);
        this.listener = listener;
        this.vote = data;
        updateTimer();
    }
}
