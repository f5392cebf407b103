/*
 * Shows a player's position as a seek bar between an elapsed-time label and a duration label, and
 * reports user seeks through two listener interfaces. Callers push state with setCurrentTime,
 * setDuration and setBufferTime, and any changed value re-runs invalidateTimeline, which copies
 * the stored milliseconds into the seek bar's max, progress and secondary progress and into both
 * labels. While the user drags, mTrackingTouch freezes the stored progress and label so playback
 * updates do not fight the thumb. On release, a changed position becomes the current time and is
 * sent to the seek listener.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.calendar2.FormatterWrapper;
import ru.vellanix.apps.khl.utils.compat.Compat;

public final class TimelineView extends LinearLayout {

    private final FormatterWrapper mFormatter = new FormatterWrapper();
    private final TextView mCurrentTimeTextView;
    private final SeekBar mSeekBar;
    private final TextView mDurationTextView;

    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnTrackingTouchListener mOnTrackingTouchListener;
    /**
     * True between the seek bar's start and stop tracking callbacks; while set, invalidateTimeline
     * leaves the progress and the current-time label alone.
     */
    private boolean mTrackingTouch;
    /**
     * The three times are kept in milliseconds and are never negative, because each setter clamps
     * with Math.max(0, ...) and seek bar progress starts at 0.
     */
    private long mCurrentTimeMillis;
    private long mDurationMillis;
    private long mBufferTimeMillis;

    /**
     * Bridges the seek bar's callbacks to this view's state and listeners; progress units are
     * milliseconds because invalidateTimeline sets the max to the duration in ms.
     */
    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Last position the user dragged to; reset to the current time when a touch starts, so a
        // plain tap that never changes progress raises no seek.
        private long mTimeMillis;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags inside a touch update the label; setProgress calls from
            // invalidateTimeline arrive with fromUser false and are ignored here.
            if (fromUser) {
                if (mTrackingTouch) {
                    mTimeMillis = progress;
                    mCurrentTimeTextView.setText(stringForTime((int) mTimeMillis));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTrackingTouch = true;
            mTimeMillis = mCurrentTimeMillis;
            if (mOnTrackingTouchListener != null) {
                mOnTrackingTouchListener.onStartTrackingTouch(TimelineView.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared first so the invalidateTimeline call below redraws progress and label from
            // the stored time, and so isTrackingTouch already reports false to the stop listener.
            mTrackingTouch = false;
            if (mOnTrackingTouchListener != null) {
                mOnTrackingTouchListener.onStopTrackingTouch(TimelineView.this);
            }
            // A seek fires only when the released position differs: with current 30000 ms, a drag
            // to 45000 ms stores and sends 45000 ms, while a drag back to 30000 ms sends nothing.
            if (mCurrentTimeMillis != mTimeMillis) {
                mCurrentTimeMillis = mTimeMillis;
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(TimelineView.this, mTimeMillis, TimeUnit.MILLISECONDS);
                }
            }
            // Needed even with no seek, since progress and label were skipped during the drag and
            // must be restored from the stored time.
            invalidateTimeline();
        }
    };

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);

        // The inflated layout must contain the three ids looked up below; the fields are final, so
        // the lookups have to happen in the constructor.
        inflate(getContext(), R.layout.layout_player_timeline, this);
        mCurrentTimeTextView = findViewById(R.id.timeline_current_time);
        mSeekBar = findViewById(R.id.timeline_seek_bar);
        mDurationTextView = findViewById(R.id.timeline_duration);

        mSeekBar.setThumb(getTintedThumbDrawable(mSeekBar.getContext()));
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // With everything still 0, the first pass shows 00:00 in both labels and an empty seek
        // bar.
        invalidateTimeline();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwarded to the seek bar because disabling a parent layout does not stop its children
        // from taking touches.
        super.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }

    void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    void setOnTrackingTouchListener(OnTrackingTouchListener listener) {
        mOnTrackingTouchListener = listener;
    }

    boolean isTrackingTouch() {
        return mTrackingTouch;
    }

    void setCurrentTime(final long time, final TimeUnit timeUnit) {
        // Negative input clamps to 0 and an unchanged value skips the redraw; for example, 90 in
        // TimeUnit.SECONDS becomes 90000 ms.
        long timeMillis = Math.max(0, timeUnit.toMillis(time));
        if (mCurrentTimeMillis != timeMillis) {
            mCurrentTimeMillis = timeMillis;
            invalidateTimeline();
        }
    }

    void setDuration(final long duration, final TimeUnit timeUnit) {
        long durationMillis = Math.max(0, timeUnit.toMillis(duration));
        if (mDurationMillis != durationMillis) {
            mDurationMillis = durationMillis;
            invalidateTimeline();
        }
    }

    void setBufferTime(final long time, final TimeUnit timeUnit) {
        long timeMillis = Math.max(0, timeUnit.toMillis(time));
        if (mBufferTimeMillis != timeMillis) {
            mBufferTimeMillis = timeMillis;
            invalidateTimeline();
        }
    }

    private void invalidateTimeline() {
        mDurationTextView.setText(stringForTime(mDurationMillis));
        // The seek bar takes ints, so the millisecond values are cast; max is set before progress
        // so the progress is not clamped to an older, shorter max.
        mSeekBar.setMax((int) mDurationMillis);
        if (!mTrackingTouch) {
            mCurrentTimeTextView.setText(stringForTime(mCurrentTimeMillis));
            mSeekBar.setProgress((int) mCurrentTimeMillis);
        }
        // The buffered position is drawn as secondary progress and keeps updating even during a
        // drag.
        mSeekBar.setSecondaryProgress((int) mBufferTimeMillis);
    }

    /**
     * Gives mm:ss under one hour and h:mm:ss above; 3725000 ms is 3725 s, so hours 1, minutes 2,
     * seconds 5, giving 1:02:05, while 65000 ms gives 01:05.
     */
    private String stringForTime(final long millis) {
        if (millis < 0) {
            return "00:00";
        }
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds);
        }
    }

    private static Drawable getTintedThumbDrawable(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.timeline_thumb);
        // Wrapped with DrawableCompat so setTint also works on older API levels, then passed
        // through Compat.mutateSafely before the fixed color is applied.
        drawable = DrawableCompat.wrap(drawable);
        drawable = Compat.mutateSafely(drawable);
        DrawableCompat.setTint(drawable, Color.parseColor("#006DB0"));
        return drawable;
    }

    /**
     * Receives the position where the user released the thumb, always given in milliseconds.
     */
    interface OnSeekCompleteListener {
        void onSeekComplete(TimelineView timelineView, long time, TimeUnit timeUnit);
    }

    /**
     * Called around each user drag; between the two calls isTrackingTouch returns true.
     */
    interface OnTrackingTouchListener {
        void onStartTrackingTouch(TimelineView timelineView);
        void onStopTrackingTouch(TimelineView timelineView);
    }

}
