/*
 * Overlay view that turns double taps into delayed relative seeks. Taps on the left half add
 * negative 10-second steps and taps on the right half add positive ones, and the total goes to
 * seekListener once no tap has come for 800 ms. Pending state lives in the handler: a queued
 * SEEK_FORWARD message marks a seek in progress, and while it is queued even single taps keep
 * seeking. Each tap also shows a hint on the tapped side with the running seconds, looping
 * chevrons and a ripple at the touch point, hidden 850 ms later. Taps that do not seek go to
 * tapListener.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import java.util.concurrent.TimeUnit;

import lombok.Setter;

import ru.mirerix.khl.R;

/**
 * Interactive overlay that turns double taps into seeks in 10-second steps.
 */
public class SeekByTapButtons extends LinearLayout {
    /** Delay before the pending tap seek is applied. */
    private static final long SEEK_BY_TAP_DELAY_MS = 800;
    /** Delay before a transient seek hint is hidden. */
    private static final long HIDE_VIEW_TEXT_DELAY_MS = SEEK_BY_TAP_DELAY_MS + 50;
    /** Seek step for a single double tap. */
    private static final long TIME_INCREMENT_MS = 10000;

    /**
     * Handler message codes: SEEK_FORWARD applies the pending offset, whichever its sign, and the
     * other two hide one hint each.
     */
    private static final int SEEK_FORWARD = 0;
    private static final int HIDE_REWIND_VIEW = 1;
    private static final int HIDE_FORWARD_VIEW = 2;

    /**
     * showHint moves the ripple from the first state set to the second, and that state change
     * triggers a pressed animation at the hotspot.
     */
    private static final int[] enabledStateSet = {
            android.R.attr.state_enabled, android.R.attr.state_focused
    };
    private static final int[] pressedStateSet = {
            android.R.attr.state_pressed, android.R.attr.state_focused,
            android.R.attr.state_enabled
    };

    /** Callback receiving the accumulated offset of the delayed tap seek. */
    public interface OnSeekListener {
        /**
         * @param toMs seek offset in milliseconds
         */
        void onSeek(long toMs);
    }

    /** Callback for taps that do not seek. */
    public interface OnTapListener {
        void onTap();
    }

    /**
     * Bound to the looper of the thread that constructs the view, so every delayed action runs on
     * that thread in the order it was posted.
     */
    private final Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case SEEK_FORWARD:
                applyPendingSeek();
                return true;
            case HIDE_FORWARD_VIEW:
                hideEndHint();
                return true;
            case HIDE_REWIND_VIEW:
                hideStartHint();
                return true;
            default:
                return false;
        }

    });

    private TextView startText;
    private TextView endText;

    private int startPaddingLeft;
    private int endPaddingRight;

    /**
     * Accumulated signed offset in ms that has not been dispatched yet; negative for rewind and
     * zero when nothing is pending.
     */
    private long pendingSeekMs = 0;

    private AnimatedVectorDrawableCompat startChevrons;
    private AnimatedVectorDrawableCompat endChevrons;

    private GestureDetectorCompat gestureDetector;

    @Setter
    private boolean seekEnabled;
    @Setter
    private OnSeekListener seekListener;
    @Setter
    private OnTapListener tapListener;

    public SeekByTapButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Both hints get the larger of the left and right insets on their outer edge; for example,
        // left 0 and right 48 add 48 px to each. The insets are returned unchanged.
        int edgeInset = Math.max(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetRight());
        applyInsetPadding(edgeInset, insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetBottom());
        return insets;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the queued messages keeps a seek or hide from firing after the view has left
        // the window; a pending offset is then not dispatched.
        handler.removeMessages(SEEK_FORWARD);
        handler.removeMessages(HIDE_FORWARD_VIEW);
        handler.removeMessages(HIDE_REWIND_VIEW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; because onDown returns true, the down event is
        // consumed and the view receives the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        inflate(getContext(), R.layout.layout_seek_by_tap_buttons, this);

        startText = findViewById(R.id.seek_by_tap_to_start_text);
        endText = findViewById(R.id.seek_by_tap_to_end_text);

        // Base paddings are read after the backgrounds are set, because setting a background
        // drawable that has padding replaces the view's padding; applyInsetPadding adds the insets
        // on top of these values.
        setBackgrounds();
        setUpChevrons();

        startPaddingLeft = startText.getPaddingLeft();
        endPaddingRight = endText.getPaddingRight();

        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        // Hints start GONE, but the hide methods later use INVISIBLE, so after the first hint they
        // keep their layout space.
        startText.setVisibility(View.GONE);
        endText.setVisibility(View.GONE);
    }

    private void dispatchSeek(long positionMs) {
        if (seekListener != null) {
            seekListener.onSeek(positionMs);
        }
    }

    /**
     * Field initializers run right after the super constructor, so this listener already exists
     * when initViews builds the detector from it.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (seekEnabled) {
                seekByTap(e);
            }
            return true;
        }

        // With seeking off, the tap is reported on finger up without waiting for the double-tap
        // timeout; with seeking on, onSingleTapConfirmed reports it instead, so no tap is reported
        // by both.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // When seeking is disabled, taps go straight to the tap listener.
            if (!seekEnabled && tapListener != null) {
                tapListener.onTap();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (seekEnabled) {
                if (isSeekPending()) {
                    // While a seek is pending, further single taps keep seeking.
                    seekByTap(e);
                } else if (tapListener != null) {
                    tapListener.onTap();
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    private boolean isSeekPending() {
        // Pending-seek state is encoded in the delayed SEEK_FORWARD message.
        return handler.hasMessages(SEEK_FORWARD);
    }

    /**
     * Runs when SEEK_FORWARD fires; a zero total is not dispatched, for example after one left tap
     * and then one right tap, which resets the offset to 0.
     */
    private void applyPendingSeek() {
        if (pendingSeekMs != 0) {
            dispatchSeek(pendingSeekMs);
            pendingSeekMs = 0L;
        }
    }

    private void seekByTap(MotionEvent e) {
        // Removing the queued message restarts the 800 ms window on each tap, so a burst of taps
        // is sent as one seek.
        handler.removeMessages(SEEK_FORWARD);
        // The integer half width picks the side; for example, with width 1080, x 539 seeks back
        // and x 540 seeks forward.
        boolean seekBack = e.getX() < getWidth() / 2;
        float x;
        if (seekBack) {
            // Accumulate multiple left taps; a pending forward seek is reset instead.
            pendingSeekMs = pendingSeekMs <= 0 ? pendingSeekMs - TIME_INCREMENT_MS : 0;
            x = e.getX();
        } else {
            // Accumulate multiple right taps; a pending backward seek is reset instead.
            pendingSeekMs = pendingSeekMs >= 0 ? pendingSeekMs + TIME_INCREMENT_MS : 0;
            // Measured from the middle of the view, so the ripple hotspot is given relative to the
            // right half.
            x = e.getX() - getWidth() / 2;
        }
        // Trace from 0: two left taps give -10000, then -20000; a right tap then resets to 0
        // rather than giving -10000, and the next right tap gives +10000.
        showHint(seekBack, pendingSeekMs, x, e.getY());
        handler.sendEmptyMessageDelayed(SEEK_FORWARD, SEEK_BY_TAP_DELAY_MS);
    }

    /**
     * The first argument widens the outer edge of both hints, while the top and bottom insets
     * replace the texts' top and bottom padding rather than adding to it.
     */
    private void applyInsetPadding(int endPaddingInset, int topInset, int bottomInset) {
        startText.setPadding(startPaddingLeft + endPaddingInset,
                topInset,
                startText.getPaddingRight(),
                bottomInset);

        endText.setPadding(endText.getPaddingLeft(),
                topInset,
                endPaddingRight + endPaddingInset,
                bottomInset);
    }

    private void setBackgrounds() {
        startText.setBackgroundResource(R.drawable.seek_by_tap_to_start_background);
        endText.setBackgroundResource(R.drawable.seek_by_tap_to_end_background);
    }

    private void setUpChevrons() {
        Context context = getContext();

        startChevrons = AnimatedVectorDrawableCompat.create(context,
                R.drawable.left_chevrons_animation);
        startText.setCompoundDrawablesWithIntrinsicBounds(startChevrons, null, null, null);

        // restart the animation while the hint stays visible
        startChevrons.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                // The restart is posted rather than run inside the end callback, and only while
                // the hint is visible, so the chevrons loop for as long as the hint shows.
                startText.post(() -> {
                    if (startText.getVisibility() == View.VISIBLE) {
                        startChevrons.start();
                    }
                });
            }
        });

        endChevrons = AnimatedVectorDrawableCompat.create(context,
                R.drawable.right_chevrons_animation);
        endText.setCompoundDrawablesWithIntrinsicBounds(null, null, endChevrons, null);

        endChevrons.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                endText.post(() -> {
                    if (endText.getVisibility() == View.VISIBLE) {
                        endChevrons.start();
                    }
                });
            }
        });
    }

    /**
     * INVISIBLE keeps the hint's layout space; stopping the chevrons, together with the visibility
     * check in the end callback, ends the loop.
     */
    private void hideStartHint() {
        handler.removeMessages(HIDE_REWIND_VIEW);
        startText.setVisibility(INVISIBLE);
        startChevrons.stop();
    }

    private void hideEndHint() {
        endText.setVisibility(INVISIBLE);
        handler.removeMessages(HIDE_FORWARD_VIEW);
        endChevrons.stop();
    }

    private void showHint(boolean isRewind, long timeMs, float x, float y) {
        TextView seekText;
        Animatable chevrons;
        // Start from a clean slate so only one transient hint is alive at a time.
        handler.removeMessages(HIDE_REWIND_VIEW);
        handler.removeMessages(HIDE_FORWARD_VIEW);
        if (isRewind) {
            seekText = startText;
            // Showing one side hides the other at once, so a change of direction swaps the hints
            // immediately.
            hideEndHint();
            // The hide delay is 850 ms, 50 ms after the 800 ms seek fires, so the hint stays up
            // until the seek has been dispatched.
            handler.sendEmptyMessageDelayed(HIDE_REWIND_VIEW, HIDE_VIEW_TEXT_DELAY_MS);
            chevrons = startChevrons;
        } else {
            seekText = endText;
            hideStartHint();
            handler.sendEmptyMessageDelayed(HIDE_FORWARD_VIEW, HIDE_VIEW_TEXT_DELAY_MS);
            chevrons = endChevrons;
        }

        seekText.setVisibility(View.VISIBLE);
        // toSeconds truncates toward zero; for example, -20000 ms shows as -20 and a reset offset
        // shows 0.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs);
        seekText.setText(getContext().getString(R.string.player_seek_by_tap_text, String.valueOf(seconds)));

        if (!chevrons.isRunning()) {
            chevrons.start();
        }

        // The background must be a LayerDrawable whose first layer is a RippleDrawable, or these
        // casts throw ClassCastException.
        RippleDrawable background = (RippleDrawable) ((LayerDrawable) seekText.getBackground()).getDrawable(0);
        // Give the ripple a short-lived pressed pulse so tap feedback remains visible.
        background.setState(enabledStateSet);
        background.setHotspot(x, y);
        background.setState(pressedStateSet);
    }
}
