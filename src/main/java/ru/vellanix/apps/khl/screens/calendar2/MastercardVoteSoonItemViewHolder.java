/*
 * Shows a button whose text counts down to the item's end time and switches to the item's plain
 * title once that time has passed. The text is refreshed once a second by a runnable posted on the
 * row view. Ticking starts on bind and whenever the row attaches to a window; it stops on detach,
 * recycle or rebind. Clicks report the holder to the bound listener.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

public final class MastercardVoteSoonItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {
    private static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final TextFormatter timeFormatter = new TextFormatter();

    /**
     * Kept in a field because each method reference creates a new object, and removeCallbacks only
     * cancels the exact instance that was posted.
     */
    private final Runnable tickRunnable;
    private MastercardVoteSoonItemData item;
    private ViewHolderBoundListener listener;

    @BindView(R.id.button)
    protected Button mButton;

    public MastercardVoteSoonItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_mastercard_vote_soon, parent, false));
        this.tickRunnable = this::updateCountdown;

        ButterKnife.bind(this, itemView);
        mButton.setOnClickListener(this::onButtonClick);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View view) {
                updateCountdown();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                itemView.removeCallbacks(tickRunnable);
            }
        });
    }

    private static String formatCountdown(String title, long millis) {
        // For example, 3,725,000 ms gives 3725 seconds, so mm is 5, hh is 2 and DD is 1 before
        // they are formatted with the title.
        final long seconds = millis / 1000;
        final long mm = (seconds % 60);
        final long hh = (seconds / 60) % 60;
        final long DD = seconds / 3600;
        return timeFormatter.format(title, DD, hh, mm);
    }

    private void onButtonClick(View view) {
        final ViewHolderBoundListener listener = this.listener;
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    private void updateCountdown() {
        if (item == null) {
            return;
        }

        final long endTime = item.elapsedEndTime;
        // elapsedEndTime must use the SystemClock.elapsedRealtime time base for this difference to
        // mean anything.
        final long now = SystemClock.elapsedRealtime();
        final long diff = endTime - now;
        if (diff > 0) {
            mButton.setText(formatCountdown(item.timerTitle, diff));
            itemView.postDelayed(tickRunnable, SECOND_MILLIS);
        } else {
            mButton.setText(item.title);
        }
    }

    @Override
    public void recycle() {
        itemView.removeCallbacks(tickRunnable);

        this.listener = null;
        this.item = null;
    }

    public void bind(MastercardVoteSoonItemData item, ViewHolderBoundListener listener) {
        // Any pending tick is cancelled first, so rebinding never leaves two tick chains running
        // at once.
        itemView.removeCallbacks(tickRunnable);

        this.listener = listener;
        this.item = item;

        updateCountdown();
    }
}
