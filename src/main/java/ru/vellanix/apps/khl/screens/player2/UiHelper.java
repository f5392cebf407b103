/*
 * Decides which player overlays are visible: toolbar and timeline, the button row, the progress
 * wheel and the system bars. Each setter records one input flag, returns early when the flag is
 * unchanged, and calls invalidate, which derives all the visibilities from every flag together and
 * re-arms a five-second auto-hide message. Touches on the touch view toggle the controls, and the
 * DecorHelper callback shows them again. start must be called to attach the touch listener and
 * apply the first state; stop detaches it and cancels a pending hide.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.os.Handler;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.widgets.ProgressWheel;

final class UiHelper {

    private static final long HIDE_CONTROLS_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);
    private static final int MESSAGE_HIDE_CONTROLS = 1;

    private final DecorHelper mDecorHelper;
    private final View mToolbarView;
    private final View mTimelineView;
    private final View mButtonsView;
    private final ProgressWheel mProgressWheel;
    private final View mTouchView;

    /**
     * Messages run on the looper of the thread that builds this helper; the one handled message
     * asks to hide the controls, and setControlsShown may still refuse.
     */
    private final Handler mHandler = new Handler(message -> {
        if (message.what == MESSAGE_HIDE_CONTROLS) {
            setControlsShown(false);
            return true;
        }
        return false;
    });

    private final View.OnTouchListener mToggleOnTouchListener = (view, event) -> {
        setControlsShown(!this.mControlsShown);
        // Returning false leaves the event unconsumed, so the touch view still gets its own
        // handling of it.
        return false;
    };

    private boolean mWindowFocused;
    private boolean mPlaybackModeEnabled;
    private boolean mPictureInPictureModeEnabled;
    private boolean mTrackingTouchModeEnabled;
    private boolean mIsAdVisible;
    private boolean mCastModeEnabled;
    private boolean mProgressShown;
    private boolean mControlsShown;

    UiHelper(View decorView,
             View toolbarView,
             View timelineView,
             View buttonsView,
             ProgressWheel progressWheel,
             View touchView) {

        // The DecorHelper callback only ever asks to show the controls.
        mDecorHelper = new DecorHelper(decorView, () -> setControlsShown(true));
        mToolbarView = toolbarView;
        mTimelineView = timelineView;
        mButtonsView = buttonsView;
        mProgressWheel = progressWheel;
        mTouchView = touchView;
    }

    void start() {
        mTouchView.setOnTouchListener(mToggleOnTouchListener);
        invalidate();
    }

    void stop() {
        mTouchView.setOnTouchListener(null);
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLS);
    }

    void setProgressShown(final boolean shown) {
        if (mProgressShown == shown) {
            return;
        }
        mProgressShown = shown;
        invalidate();
    }

    void setPictureInPictureModeEnabled(final boolean pictureInPictureModeEnabled) {
        if (mPictureInPictureModeEnabled == pictureInPictureModeEnabled) {
            return;
        }
        mPictureInPictureModeEnabled = pictureInPictureModeEnabled;
        // Entering or leaving picture-in-picture resets the controls: hidden in playback mode,
        // shown otherwise.
        mControlsShown = !mPlaybackModeEnabled;
        invalidate();
    }

    void setCastModeEnabled(final boolean castModeEnabled) {
        if (mCastModeEnabled == castModeEnabled) {
            return;
        }
        mCastModeEnabled = castModeEnabled;
        invalidate();
    }

    void setPlaybackModeEnabled(final boolean playbackModeEnabled) {
        if (mPlaybackModeEnabled == playbackModeEnabled) {
            return;
        }
        mPlaybackModeEnabled = playbackModeEnabled;
        if (!mPlaybackModeEnabled) {
            // Leaving playback mode shows the controls, and setControlsShown refuses to hide them
            // until playback mode returns.
            mControlsShown = true;
        }
        invalidate();
    }

    void setWindowFocused(final boolean windowFocused) {
        if (mWindowFocused == windowFocused) {
            return;
        }
        mWindowFocused = windowFocused;
        if (!mWindowFocused) {
            // Losing window focus shows the controls, and they cannot be hidden until focus comes
            // back.
            mControlsShown = true;
        }
        invalidate();
    }

    void setTrackingTouchModeEnabled(final boolean trackingTouchModeEnabled) {
        if (mTrackingTouchModeEnabled == trackingTouchModeEnabled) {
            return;
        }
        mTrackingTouchModeEnabled = trackingTouchModeEnabled;
        if (mTrackingTouchModeEnabled) {
            // While the user drags the timeline the controls are forced on; turning the mode off
            // leaves them shown but lets auto-hide re-arm.
            mControlsShown = true;
        }
        invalidate();
    }

    void setAdVisibility(final boolean isAdVisible) {
        if (mIsAdVisible == isAdVisible) {
            return;
        }
        mIsAdVisible = isAdVisible;
        invalidate();
    }

    private void setControlsShown(final boolean shown) {
        // Hiding is refused while dragging, outside playback mode or without window focus, so
        // neither the auto-hide message nor a touch can hide the controls then; showing is always
        // allowed.
        if (!shown && (mTrackingTouchModeEnabled || !mPlaybackModeEnabled || !mWindowFocused)) {
            return;
        }
        if (mControlsShown == shown) {
            return;
        }
        mControlsShown = shown;
        invalidate();
    }

    private void invalidate() {
        // Picture-in-picture or a visible ad hides the controls outright, while cast mode keeps
        // them up even when mControlsShown is false; for example, cast on, controls hidden, no ad
        // and no picture-in-picture still gives visible controls.
        final boolean controlsVisible = !mPictureInPictureModeEnabled && !mIsAdVisible &&
                (mControlsShown || mCastModeEnabled);
        final boolean progressVisible = !mPictureInPictureModeEnabled && mProgressShown;

        if (controlsVisible) {
            mToolbarView.setVisibility(View.VISIBLE);
            mTimelineView.setVisibility(View.VISIBLE);
            mDecorHelper.showSystemUi();
        } else {
            mToolbarView.setVisibility(View.INVISIBLE);
            mTimelineView.setVisibility(View.INVISIBLE);
            mDecorHelper.hideSystemUi();
        }

        if (progressVisible) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        } else {
            mProgressWheel.setVisibility(View.INVISIBLE);
            mProgressWheel.stopSpinning();
        }

        // The button row needs visible controls and a hidden progress wheel, so it never shows on
        // top of the spinner.
        if (controlsVisible && !progressVisible) {
            mButtonsView.setVisibility(View.VISIBLE);
        } else {
            mButtonsView.setVisibility(View.INVISIBLE);
        }

        // Any pending hide is cancelled first, so each change restarts the five-second countdown
        // instead of stacking messages.
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLS);

        // Auto-hide is armed only when setControlsShown would allow the hide and cast mode is off,
        // since cast mode keeps the controls up anyway.
        if (mControlsShown &&
            !mTrackingTouchModeEnabled &&
             mWindowFocused &&
             mPlaybackModeEnabled &&
            !mCastModeEnabled) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MILLIS);
        }
    }

}
