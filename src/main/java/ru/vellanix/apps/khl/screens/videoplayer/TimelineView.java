/*
 * Shows playback progress as current time, a seek bar and duration, all in milliseconds; the
 * buffered, current and duration setters clamp to zero, convert units and redraw only on change.
 * While the user drags the bar, tracking freezes the position display and shows the drag value
 * instead. On release, the listeners learn that tracking stopped and, if the chosen position
 * differs from the current one, get a seek-complete call with the new position.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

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

import ru.vellanix.apps.khl.utils.compat.Compat;

import ru.vellanix.apps.khl.screens.calendar2.TextFormatter;
import ru.mirerix.khl.R;

public final class TimelineView extends LinearLayout {
    interface OnTrackingTouchListener {
        void onStartTracking(TimelineView sender);

        void onStopTracking(TimelineView sender);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(TimelineView sender, long toPos, TimeUnit timeUnit);
    }

    private final TextFormatter textFormatter = new TextFormatter();
    private final SeekBar seekBar;
    private final TextView currentTimeView;
    private final TextView durationView;

    private OnTrackingTouchListener trackingTouchListener;
    private OnSeekCompleteListener seekCompleteListener;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean tracking;
    private long currentPosition;
    private long bufferedPosition;
    private long duration;

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Wrapping lets DrawableCompat tint the thumb on older platform versions too.
     */
    private static Drawable createThumb(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.timeline_thumb);
        drawable = DrawableCompat.wrap(drawable);
        drawable = Compat.mutateSafely(drawable);
        DrawableCompat.setTint(drawable, Color.parseColor("#006DB0"));
        return drawable;
    }

    private void refreshViews() {
        durationView.setText(formatTime(duration));
        // The bar works in milliseconds, so max and progress are the ms values cast to int; for
        // example, a 5400000 ms duration gives max 5400000 and the text 1:30:00.
        seekBar.setMax((int) duration);

        if (!tracking) {
            // Avoid overwriting the seek-bar position while the user is dragging it.
            currentTimeView.setText(formatTime(currentPosition));
            seekBar.setProgress((int) currentPosition);
        }

        // Secondary progress is refreshed even while tracking, so buffering stays visible during a
        // drag.
        seekBar.setSecondaryProgress((int) bufferedPosition);
    }

    private String formatTime(long timeMs) {
        // Negative input shows 00:00.
        if (timeMs < 0) {
            return "00:00";
        }

        // For example, 3725000 ms gives 1 h, 2 min and 5 s, shown as 1:02:05, while 65000 ms shows
        // as 01:05; hours are not wrapped, so 100 h shows 100:00:00.
        long seconds = (timeMs / 1000) % 60;
        long minutes = (timeMs / 1000 / 60) % 60;
        long hours = (timeMs / 1000 / 60 / 60);

        return hours > 0
                ? textFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                : textFormatter.format("%02d:%02d", minutes, seconds);
    }

    boolean isTracking() {
        return tracking;
    }

    void setBufferedPosition(long value, TimeUnit timeUnit) {
        // The value is converted first and then clamped, so -5 seconds is stored as 0.
        long valueMs = Math.max(0, timeUnit.toMillis(value));
        if (bufferedPosition != valueMs) {
            bufferedPosition = valueMs;
            refreshViews();
        }
    }

    void setCurrentPosition(long value, TimeUnit timeUnit) {
        long valueMs = Math.max(0, timeUnit.toMillis(value));
        if (currentPosition != valueMs) {
            currentPosition = valueMs;
            refreshViews();
        }
    }

    void setDurationMs(long value, TimeUnit timeUnit) {
        long valueMs = Math.max(0, timeUnit.toMillis(value));
        if (duration != valueMs) {
            duration = valueMs;
            refreshViews();
        }
    }

    public TimelineView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);
        setBaselineAligned(false);

        inflate(getContext(), R.layout.layout_player_timeline, this);

        this.currentTimeView = findViewById(R.id.timeline_current_time);
        this.seekBar = findViewById(R.id.timeline_seek_bar);
        this.durationView = findViewById(R.id.timeline_duration);

        seekBar.setThumb(createThumb(seekBar.getContext()));
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // The first refresh, with all values 0, shows 00:00 twice and sets max 0.
        refreshViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // LinearLayout does not pass its enabled state to children, so the seek bar is switched
        // explicitly.
        seekBar.setEnabled(enabled);
    }

    void setOnTrackingTouchListener(OnTrackingTouchListener l) {
        this.trackingTouchListener = l;
    }

    void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private long progressMs;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores the setProgress calls that refreshViews makes; only user drags move
            // progressMs.
            if (fromUser && tracking) {
                progressMs = progress;
                currentTimeView.setText(formatTime((int) progressMs));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            // Seeded with the current position, so a touch without dragging reports no seek.
            progressMs = currentPosition;
            if (trackingTouchListener != null) {
                trackingTouchListener.onStartTracking(TimelineView.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            if (trackingTouchListener != null) {
                trackingTouchListener.onStopTracking(TimelineView.this);
            }

            // currentPosition takes the chosen value before refreshViews, so the bar and text stay
            // at the released position instead of jumping back.
            if (currentPosition != progressMs) {
                currentPosition = progressMs;
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(
                            TimelineView.this,
                            progressMs,
                            TimeUnit.MILLISECONDS);
                }
            }

            refreshViews();
        }
    };
}
