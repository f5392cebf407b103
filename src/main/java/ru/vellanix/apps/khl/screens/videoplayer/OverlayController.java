/*
 * Decides which player overlay views are shown from a set of state flags. Each setter changes one
 * flag and, only when the value differs, calls applyVisibility, which recomputes every view from
 * all flags together. applyVisibility also re-arms auto-hide: it clears any pending message and,
 * when the overlay is visible, playing, touch-flagged, not pinned and not kept visible, posts a
 * message that hides it five seconds later. The Handler and the SystemUiController callback both
 * route back into setVisibleInternal, so show and hide requests pass the same gate.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.widgets.ProgressWheel;

final class OverlayController {

    private static final long AUTO_HIDE_DELAY_MS = TimeUnit.SECONDS.toMillis(5L);

    private final Handler mHandler;

    private final View mTopBar;
    private final View mBottomBar;
    private final View mSettingsButton;
    private final View mFullscreenButton;
    private final ProgressWheel mProgressWheel;
    private final SystemUiController mControlsAnimator;

    private boolean mIsVisible;
    private boolean mIsPlaying;
    private boolean mIsRbTouching;
    private boolean mIsSeekInProgress;

    private boolean mIsPinned;
    private boolean mIsLoading;
    private boolean mIsLocked;
    private boolean mKeepVisible;
    /**
     * Set each time the controls are hidden; setTouching measures against it to decide whether a
     * touch release should bring the overlay back.
     */
    private long mLastRbTouchTime = 0;

    private boolean handleMessage(Message message) {
        // Message 1 is the auto-hide posted by applyVisibility; returning true marks it handled.
        switch (message.what) {
            case 1: setVisibleInternal(false); return true;
        }
        return false;
    }

    /**
     * Invoked through the SystemUiController callback given in the constructor; it asks for the
     * overlay to be shown.
     */
    private void onAutoHide() {
        setVisibleInternal(true);
    }

    private void setVisibleInternal(boolean visible) {
        // overlay is hidden only when it is not kept visible, video is playing and rb touch flag is set
        if (!visible && (mKeepVisible || !mIsPlaying || !mIsRbTouching)) {
            return;
        }

        // Only a real change reapplies the views, so repeated requests do not restart the
        // auto-hide timer.
        if (mIsVisible != visible) {
            mIsVisible = visible;
            applyVisibility();
        }
    }

    private void applyVisibility() {
        final boolean isSeekInProgress = mIsSeekInProgress;
        // Seeking and locking override everything; pinning keeps the bars shown even when
        // mIsVisible is false, and the loader is hidden while seeking.
        final boolean isPlainControlsVisible = !isSeekInProgress && !mIsLocked && (mIsVisible || mIsPinned);
        final boolean isPlainLoaderVisible = !isSeekInProgress && mIsLoading;

        // show/hide general controls overlay
        if (isPlainControlsVisible) {
            mTopBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            // show system ui when controls visible
            mControlsAnimator.showSystemUi();
        } else {
            mTopBar.setVisibility(View.INVISIBLE);
            mBottomBar.setVisibility(View.INVISIBLE);
            // Recorded on every pass that hides the bars, including passes where they were already
            // hidden.
            mLastRbTouchTime = SystemClock.elapsedRealtime();
            // hide system ui when controls not visible
            mControlsAnimator.hideSystemUi();
        }

        // show loader while loading
        if (isPlainLoaderVisible) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        } else {
            mProgressWheel.setVisibility(View.INVISIBLE);
            mProgressWheel.stopSpinning();
        }

        // The settings button needs visible bars and no loader, e.g. bars shown during loading
        // still hide it.
        if (isPlainControlsVisible && !isPlainLoaderVisible) {
            mSettingsButton.setVisibility(View.VISIBLE);
        } else {
            mSettingsButton.setVisibility(View.INVISIBLE);
        }

        // The fullscreen button ignores mIsVisible and pinning; only a seek or the lock hides it.
        if (isSeekInProgress || mIsLocked) {
            mFullscreenButton.setVisibility(View.INVISIBLE);
        } else {
            mFullscreenButton.setVisibility(View.VISIBLE);
        }

        // Dropping the old timer first keeps at most one auto-hide pending and makes it count from
        // the latest state change.
        mHandler.removeMessages(1);

        // These are the same conditions setVisibleInternal(false) requires, plus not pinned, so
        // the delayed hide is not refused when it arrives unless state changed meanwhile, and any
        // such change comes back through here and removes it.
        if (mIsVisible && !mKeepVisible &&
                mIsRbTouching && mIsPlaying && !mIsPinned) {

            mHandler.sendEmptyMessageDelayed(1, AUTO_HIDE_DELAY_MS);
        }
    }

    void toggleVisible() {
        // A hide request can still be refused by the gate in setVisibleInternal, e.g. while
        // paused.
        setVisibleInternal(!mIsVisible);
    }

    void setLocked(boolean locked) {
        if (mIsLocked != locked) {
            mIsLocked = locked;
            applyVisibility();
        }
    }

    void setPinned(boolean pinned) {
        if (mIsPinned != pinned) {
            mIsPinned = pinned;
            applyVisibility();
        }
    }

    void setSeeking(boolean seeking) {
        if (mIsSeekInProgress != seeking) {
            mIsSeekInProgress = seeking;
            // Starting or ending a seek shows the overlay only when paused; seeking during
            // playback sets it hidden.
            mIsVisible = !mIsPlaying;
            applyVisibility();
        }
    }

    void setPlaying(boolean playing) {
        if (mIsPlaying != playing) {
            mIsPlaying = playing;
            // make sure that overlay is shown when video not playing
            if (!playing) {
                mIsVisible = true;
            }

            applyVisibility();
        }
    }

    void setLoading(boolean loading) {
        if (mIsLoading != loading) {
            mIsLoading = loading;
            applyVisibility();
        }
    }

    void setKeepVisible(boolean keepVisible) {
        if (mKeepVisible != keepVisible) {
            mKeepVisible = keepVisible;
            if (keepVisible) {
                // Keeping visible forces the overlay on; clearing the flag does not hide it by
                // itself.
                mIsVisible = true;
            }

            applyVisibility();
        }
    }

    void setTouching(boolean touching) {
        if (mIsRbTouching != touching) {
            mIsRbTouching = touching;

            // A release brings the overlay back only if at least 1200 ms passed since the bars
            // were last hidden, e.g. hidden at 10000 and released at 10500 leaves it hidden.
            if (!mIsRbTouching &&
                    SystemClock.elapsedRealtime() - mLastRbTouchTime >= 1200) {

                mIsVisible = true;
            }

            applyVisibility();
        }
    }

    void refresh() {
        applyVisibility();
    }

    /**
     * Cancels the pending hide without recomputing views; the next state change posts a new one if
     * its conditions hold.
     */
    void cancelAutoHide() {
        mHandler.removeMessages(1);
    }

    OverlayController(View root,
            View topBar,
            View bottomBar,
            View settingsButton,
            View fullscreenButton,
            ProgressWheel progressWheel)  {

        // The Handler(Callback) constructor binds to the calling thread's Looper, so this
        // controller must be built on a thread that has one, such as the main thread.
        mHandler = new Handler(message -> handleMessage(message));
        mControlsAnimator = new SystemUiController(root, () -> onAutoHide());

        mTopBar = topBar;
        mBottomBar = bottomBar;
        mSettingsButton = settingsButton;
        mFullscreenButton = fullscreenButton;
        mProgressWheel = progressWheel;
    }
}
