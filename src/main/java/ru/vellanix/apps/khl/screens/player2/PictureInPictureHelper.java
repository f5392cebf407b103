/*
 * Wraps the Android picture-in-picture API for one activity and its video view: it builds the
 * window parameters (source rect hint, aspect ratio, one play-or-pause action) and pushes them to
 * the activity whenever the ratio or playback mode changes. The play/pause buttons in the PiP
 * window send broadcasts that a private receiver turns into Callback calls. The receiver is
 * registered only while the helper is started and the activity is in PiP mode; start, stop and
 * onPictureInPictureModeChanged each recompute this. The owner must call
 * onPictureInPictureModeChanged from the activity's matching callback so that the receiver and the
 * close notification stay in step.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;

final class PictureInPictureHelper {
    /**
     * Broadcast actions carried by the PiP remote actions; the same strings are in mIntentFilter,
     * so only these two reach the receiver.
     */
    private static final String ACTION_MEDIA_CONTROL_PLAY = "ru.mirerix.khl.ACTION_MEDIA_CONTROL_PLAY";
    private static final String ACTION_MEDIA_CONTROL_PAUSE = "ru.mirerix.khl.ACTION_MEDIA_CONTROL_PAUSE";

    private final Activity mActivity;
    private final Callback mCallback;
    private final View mView;

    private final IntentFilter mIntentFilter = new IntentFilter();
    /**
     * Maps a PiP button broadcast to the callback; any other action is ignored.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_MEDIA_CONTROL_PLAY.equals(action)) {
                mCallback.onRemotePlay();
            } else if (ACTION_MEDIA_CONTROL_PAUSE.equals(action)) {
                mCallback.onRemotePause();
            }
        }
    };

    /**
     * Last ratio sent to the system; null means no ratio is set on the params.
     */
    private Rational mRational;
    private Rect mViewRect;
    /**
     * Guards against registering twice or unregistering a receiver that is not registered, which
     * Android rejects.
     */
    private boolean mReceiverRegistered;
    /**
     * True between start() and stop(); together with PiP mode it decides whether the receiver is
     * active.
     */
    private boolean mStarted;
    /**
     * True while video is playing, so the PiP window offers pause; false offers play.
     */
    private boolean mPlaybackModeEnabled;

    PictureInPictureHelper(@NonNull Activity activity, @NonNull View view, @NonNull Callback callback) {
        mIntentFilter.addAction(ACTION_MEDIA_CONTROL_PLAY);
        mIntentFilter.addAction(ACTION_MEDIA_CONTROL_PAUSE);
        mActivity = activity;
        mView = view;
        mCallback = callback;
    }

    /**
     * Lets the receiver register at once if the activity is already in PiP mode.
     */
    void start() {
        mStarted = true;
        resolveRemoteActionReceiver();
    }

    /**
     * Unregisters the receiver whatever the PiP state, because resolve needs both flags to
     * register.
     */
    void stop() {
        mStarted = false;
        resolveRemoteActionReceiver();
    }

    /**
     * The params are re-sent only on change, so repeated calls with the same ratio do not touch
     * the window.
     */
    void setAspectRatio(@NonNull AspectRatio ratio) {
        final Rational newRational = ratio.rationalValue();
        if (!Utils.equalsObjects(mRational, newRational)) {
            mRational = newRational;
            mActivity.setPictureInPictureParams(createPictureInPictureParams());
        }
    }

    /**
     * Rebuilds the params so the PiP window swaps between its play and pause buttons.
     */
    void setPlaybackModeEnabled(boolean enabled) {
        if (mPlaybackModeEnabled != enabled) {
            mPlaybackModeEnabled = enabled;
            mActivity.setPictureInPictureParams(createPictureInPictureParams());
        }
    }

    /**
     * When the helper is stopped and PiP mode has ended, the callback hears onRemoteClose; if the
     * helper is still started, leaving PiP only unregisters the receiver.
     */
    void onPictureInPictureModeChanged() {
        resolveRemoteActionReceiver();
        if (!mStarted && !isInPictureInPictureMode()) {
            mCallback.onRemoteClose();
        }
    }

    /**
     * The view bounds are read right before entering, so the transition starts from where the
     * video is now drawn.
     */
    boolean enterPictureInPictureMode() {
        invalidateViewRect();
        return mActivity.enterPictureInPictureMode(createPictureInPictureParams());
    }

    boolean isInPictureInPictureMode() {
        return mActivity.isInPictureInPictureMode();
    }

    /**
     * The receiver lives only when both conditions hold; every other combination unregisters it.
     */
    private void resolveRemoteActionReceiver() {
        if (mStarted && isInPictureInPictureMode()) {
            registerRemoteActionReceiver();
        } else {
            unregisterRemoteActionReceiver();
        }
    }

    private void registerRemoteActionReceiver() {
        if (!mReceiverRegistered) {
            mReceiverRegistered = true;
            mActivity.registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }

    private void unregisterRemoteActionReceiver() {
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * A view with zero width or height, for example left 0 and right 0, gives a null rect, and
     * then no source rect hint is set.
     */
    private void invalidateViewRect() {
        final int left = mView.getLeft();
        final int top = mView.getTop();
        final int right = mView.getRight();
        final int bottom = mView.getBottom();
        mViewRect = ((right - left) > 0 && (bottom - top) > 0) ? new Rect(left, top, right, bottom) : null;
    }

    /**
     * Each call builds fresh params from the current rect, ratio and mode, with exactly one
     * action, pause while playing and play otherwise.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private PictureInPictureParams createPictureInPictureParams() {
        final PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        if (mViewRect != null) {
            builder.setSourceRectHint(mViewRect);
        }
        if (mRational != null) {
            builder.setAspectRatio(mRational);
        }
        List<RemoteAction> actions = new ArrayList<>();
        if (mPlaybackModeEnabled) {
            final Intent playIntent = new Intent(ACTION_MEDIA_CONTROL_PAUSE);
            // The pause and play pending intents use request codes 0 and 1 and different actions.
            final PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(mActivity, 0, playIntent, 0);
            final Icon icon = Icon.createWithResource(mActivity, R.drawable.vc_pause);
            String title = mActivity.getString(R.string.player_pause);
            actions.add(new RemoteAction(icon, title, title, pendingPlayIntent));
        } else {
            final Intent playIntent = new Intent(ACTION_MEDIA_CONTROL_PLAY);
            final PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(mActivity, 1, playIntent, 0);
            final Icon icon = Icon.createWithResource(mActivity, R.drawable.vc_play);
            String title = mActivity.getString(R.string.player_play);
            actions.add(new RemoteAction(icon, title, title, pendingPlayIntent));
        }
        builder.setActions(actions);
        return builder.build();
    }

    /**
     * Callers must check this before entering PiP; the API exists only from Android O and needs
     * the device feature.
     */
    public static boolean isPictureInPictureSupported(@NonNull Context context) {
        return isPictureInPictureSupportedImpl(context);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static boolean isPictureInPictureSupportedImpl(@NonNull Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Receives taps on the PiP buttons and the close signal, on the thread that delivers the
     * broadcasts or mode changes.
     */
    interface Callback {
        void onRemotePlay();

        void onRemotePause();

        void onRemoteClose();
    }
}
