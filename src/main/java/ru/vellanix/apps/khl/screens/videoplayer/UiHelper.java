/*
 * Sets the visibility of the toolbar, timeline, buttons, seek-by-tap area, progress wheel and
 * system UI from a set of mode flags. Each setter changes one flag, adjusts mControlsShown where
 * that mode demands it, and calls invalidate. invalidate recomputes every view from the flags and
 * reschedules the auto-hide message. Controls hide themselves five seconds after being shown only
 * during local playback with window focus and no seekbar drag. start applies the current state,
 * and stop cancels the pending hide.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.widgets.ProgressWheel;

final class UiHelper {
    private static final long HIDE_CONTROLS_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);
    /**
     * A focus loss within 1200 ms after the system UI was hidden does not force the controls back
     * on.
     */
    private static final long ALLOWED_FOCUS_LOSS_PERIOD_MS = 1200;

    private static final int MESSAGE_HIDE_CONTROLS = 1;

    private final DecorHelper mDecorHelper;

    private final View mToolbarView;
    private final View mTimelineView;
    private final View mButtonsView;
    private final View mSeekByTapButtonsView;
    private final ProgressWheel mProgressWheel;

    private boolean mPlaybackModeEnabled;
    private boolean mTrackingTouchModeEnabled;
    private boolean mWindowFocused;
    private boolean mPictureInPictureModeEnabled;
    private boolean mIsAdVisible;
    private boolean mCastModeEnabled;
    private boolean mControlsShown;
    private boolean mProgressShown;
    private long mLastSystemUiHideTime = 0L;

    UiHelper(View view, View toolbarView, View timelineView, View buttonsView, View seekByTapButtonsView, ProgressWheel progressWheel) {
        // The callback goes through setControlsShown(true), and showing is never blocked there.
        mDecorHelper = new DecorHelper(view, () -> setControlsShown(true));
        mToolbarView = toolbarView;
        mTimelineView = timelineView;
        mButtonsView = buttonsView;
        mSeekByTapButtonsView = seekByTapButtonsView;
        mProgressWheel = progressWheel;
    }

    /**
     * The delayed hide still passes the guard in setControlsShown, so it is refused if a drag
     * started or focus was lost in the meantime.
     */
    private final Handler mHandler = new Handler(message -> {
        if (message.what == MESSAGE_HIDE_CONTROLS) {
            setControlsShown(false);
            return true;
        }
        return false;
    });

    void start() {
        invalidate();
    }

    /**
     * Cancels only the pending auto-hide; the views keep their current visibility.
     */
    void stop() {
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLS);
    }

    void setProgressShown(boolean progressShown) {
        if (mProgressShown != progressShown) {
            mProgressShown = progressShown;
            invalidate();
        }
    }

    void setPictureInPictureModeEnabled(boolean pictureInPictureModeEnabled) {
        if (mPictureInPictureModeEnabled != pictureInPictureModeEnabled) {
            mPictureInPictureModeEnabled = pictureInPictureModeEnabled;
            // Any change in picture-in-picture resets the controls: shown outside playback mode,
            // hidden during playback.
            mControlsShown = !mPlaybackModeEnabled;
            invalidate();
        }
    }

    void setCastModeEnabled(boolean castModeEnabled) {
        if (mCastModeEnabled != castModeEnabled) {
            mCastModeEnabled = castModeEnabled;
            invalidate();
        }
    }

    void setPlaybackModeEnabled(boolean playbackModeEnabled) {
        if (mPlaybackModeEnabled != playbackModeEnabled) {
            mPlaybackModeEnabled = playbackModeEnabled;
            // Leaving playback mode forces the controls on; entering it keeps their current state.
            if (!playbackModeEnabled) {
                mControlsShown = true;
            }
            invalidate();
        }
    }

    void setWindowFocused(boolean windowFocused) {
        if (mWindowFocused != windowFocused) {
            mWindowFocused = windowFocused;
            // E.g. a hide at 10000 ms and a focus loss at 10500 ms gives 500, which is below 1200,
            // so the controls stay as they were. At 11500 ms the gap is 1500 and they are shown.
            if (!windowFocused
                    && (SystemClock.elapsedRealtime() - mLastSystemUiHideTime) >= ALLOWED_FOCUS_LOSS_PERIOD_MS) {
                mControlsShown = true;
            }
            invalidate();
        }
    }

    void setTrackingTouchModeEnabled(boolean touchModeEnabled) {
        if (mTrackingTouchModeEnabled != touchModeEnabled) {
            mTrackingTouchModeEnabled = touchModeEnabled;
            // Starting a drag forces the controls on, and setControlsShown refuses to hide them
            // until the drag ends.
            if (touchModeEnabled) {
                mControlsShown = true;
            }
            invalidate();
        }
    }

    void setAdVisibility(boolean isAdVisible) {
        if (mIsAdVisible != isAdVisible) {
            mIsAdVisible = isAdVisible;
            invalidate();
        }
    }

    void onTouchOutsideControls() {
        setControlsShown(!mControlsShown);
    }

    /**
     * Hiding is refused while dragging, outside playback mode or without window focus; showing
     * always applies. An unchanged value skips invalidate, so the timer is not restarted.
     */
    private void setControlsShown(boolean shown) {
        if (!shown) {
            if (mTrackingTouchModeEnabled
                    || !mPlaybackModeEnabled
                    || !mWindowFocused) {
                return;
            }
        }
        if (mControlsShown != shown) {
            mControlsShown = shown;
            invalidate();
        }
    }

    private void invalidate() {
        // Picture-in-picture and ads hide the controls regardless of other flags; cast mode keeps
        // them visible even when mControlsShown is false.
        boolean controlsVisible = !mPictureInPictureModeEnabled && !mIsAdVisible && (mControlsShown || mCastModeEnabled);
        boolean progressVisible = !mPictureInPictureModeEnabled && mProgressShown;

        boolean showSystemUi = controlsVisible;
        if (showSystemUi) {
            mToolbarView.setVisibility(View.VISIBLE);
            mTimelineView.setVisibility(View.VISIBLE);
            mDecorHelper.showSystemUi();
        } else {
            mToolbarView.setVisibility(View.INVISIBLE);
            mTimelineView.setVisibility(View.INVISIBLE);
            // Records the hide time used by the focus-loss window in setWindowFocused. It is
            // refreshed on every invalidate that leaves the controls hidden.
            mLastSystemUiHideTime = SystemClock.elapsedRealtime();
            mDecorHelper.hideSystemUi();
        }
        if (progressVisible) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        } else {
            mProgressWheel.setVisibility(View.INVISIBLE);
            mProgressWheel.stopSpinning();
        }
        // The buttons give way to the progress wheel: e.g. with controls visible while the wheel
        // shows, the buttons are hidden.
        if (controlsVisible && !progressVisible) {
            mButtonsView.setVisibility(View.VISIBLE);
        } else {
            mButtonsView.setVisibility(View.INVISIBLE);
        }
        // The seek-by-tap area depends only on picture-in-picture and ads, not on whether the
        // controls are shown.
        if (mPictureInPictureModeEnabled || mIsAdVisible) {
            mSeekByTapButtonsView.setVisibility(View.INVISIBLE);
        } else {
            mSeekByTapButtonsView.setVisibility(View.VISIBLE);
        }
        // An earlier hide is cancelled first, so each invalidate restarts the five-second
        // countdown instead of stacking messages.
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLS);
        if (mControlsShown
                && !mTrackingTouchModeEnabled
                && mWindowFocused
                && mPlaybackModeEnabled
                && !mCastModeEnabled) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MILLIS);
        }
    }
}
