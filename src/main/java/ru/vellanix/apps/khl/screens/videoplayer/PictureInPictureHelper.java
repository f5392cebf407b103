/*
 * Manages Android picture-in-picture for the player activity: it builds PictureInPictureParams
 * from the player view's bounds, an optional aspect ratio and one play or pause RemoteAction,
 * enters PiP, and pushes new params whenever the ratio or the playing state changes. The remote
 * actions send broadcasts that mediaReceiver turns into callback calls. The receiver is registered
 * only while auto PiP is enabled and the activity is in PiP. onStop, enableAutoPip and
 * disableAutoPip are the only points that re-check that condition, and onStop asks for playback to
 * stop when neither auto PiP nor PiP mode is on.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.app.Activity;
import android.app.AppOpsManager;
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

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

final class PictureInPictureHelper {

    private static final String ACTION_MEDIA_CONTROL_PLAY = "ru.mirerix.khl.ACTION_MEDIA_CONTROL_PLAY";
    private static final String ACTION_MEDIA_CONTROL_PAUSE = "ru.mirerix.khl.ACTION_MEDIA_CONTROL_PAUSE";

    interface PictureInPictureCallback {

        /**
         * Called when the user selects the 'Pause' media action in the PiP window.
         */
        void onPauseRequested();

        /**
         * Called when the user selects the 'Play' media action in the PiP window.
         */
        void onPlayRequested();

        /**
         * Called on stop when auto PiP is off and the activity is not in PiP,
         * requiring the playback to be stopped.
         */
        void onStopRequested();
    }

    /**
     * Returns true only when all three checks pass: the platform is API 26 or newer, the device
     * declares the PiP feature, and the picture-in-picture app op for this app's uid and package
     * is MODE_ALLOWED. noteOpNoThrow reports a denied or ignored mode as a value instead of
     * throwing, so an app whose PiP permission was switched off gets false.
     */
    public static boolean isSupported(Context context) {
        if (context == null) throw new NullPointerException("context is marked non-null but is null");
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                AppOpsManagerCompat.noteOpNoThrow(context, AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        android.os.Process.myUid(), context.getPackageName())
                        == AppOpsManager.MODE_ALLOWED;
    }

    private final IntentFilter actionFilter = new IntentFilter();
    /**
     * Runs only after registerReceiver, which happens after the constructor has set callback, so
     * callback is non-null here; any action other than the two media-control actions is ignored.
     */
    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_MEDIA_CONTROL_PLAY.equals(action)) {
                callback.onPlayRequested();
            } else if (ACTION_MEDIA_CONTROL_PAUSE.equals(action)) {
                callback.onPauseRequested();
            }
        }
    };


    private final Activity activity;
    private final View view;
    private final PictureInPictureCallback callback;
    /**
     * Guards register and unregister so each happens once per state change; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * True while auto PiP is enabled through enableAutoPip and false after disableAutoPip.
     */
    private boolean active;

    /**
     * Starts false, so params built before any setPlaying call show the play action.
     */
    private boolean playing;
    private Rational aspectRatio;
    private Rect sourceRect;

    PictureInPictureHelper(Activity activity, View view, PictureInPictureCallback callback) {
        actionFilter.addAction(ACTION_MEDIA_CONTROL_PLAY);
        actionFilter.addAction(ACTION_MEDIA_CONTROL_PAUSE);

        if (activity == null) throw new NullPointerException("activity is marked non-null but is null");
        if (view == null) throw new NullPointerException("view is marked non-null but is null");
        if (callback == null) throw new NullPointerException("callback is marked non-null but is null");
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    /**
     * The source rect is recomputed first so the params carry the view's current bounds;
     * setAspectRatio and setPlaying reuse whatever rect was stored last.
     */
    boolean enterPip() {
        updateSourceRect();
        return activity.enterPictureInPictureMode(buildParams());
    }

    boolean isInPip() {
        return activity.isInPictureInPictureMode();
    }

    void onStop() {
        updateReceiver();

        // Stop is requested only when auto PiP is off and the activity is not shown in PiP; while
        // in PiP the playback keeps running.
        if (active == false && isInPip() == false) {
            callback.onStopRequested();
        }
    }

    void enableAutoPip() {
        active = true;
        updateReceiver();
    }

    void disableAutoPip() {
        active = false;
        updateReceiver();
    }

    void setAspectRatio(AspectRatio ratio) {
        if (ratio == null) throw new NullPointerException("ratio is marked non-null but is null");
        final Rational r = ratio.toRational();
        // Params are pushed only on a real change, so repeated calls with an equal ratio do not
        // touch the activity.
        if (AndroidUtils.equalsNullSafe(aspectRatio, r) == false) {
            aspectRatio = r;
            activity.setPictureInPictureParams(buildParams());
        }
    }

    void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            activity.setPictureInPictureParams(buildParams());
        }
    }

    private void updateReceiver() {
        // Media actions are delivered only while both conditions hold; leaving PiP or disabling
        // auto PiP unregisters the receiver at the next check.
        if (active && isInPip()) {
            registerReceiver();
        } else {
            unregisterReceiver();
        }
    }

    private void registerReceiver() {
        if (receiverRegistered == false) {
            receiverRegistered = true;
            // androidx.core's 4-argument registerReceiver (1.9.0) can't be built here; picture in
            // picture needs API 26, where the platform call takes the same flag.
            activity.registerReceiver(mediaReceiver, actionFilter,
                    2);
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            activity.unregisterReceiver(mediaReceiver);
        }
    }

    private void updateSourceRect() {
        final int left = view.getLeft();
        final int top = view.getTop();
        final int right = view.getRight();
        final int bottom = view.getBottom();

        // A view that is not laid out yet, or has zero width or height, yields no hint; for
        // example bounds 0,0,0,0 give width 0, sourceRect becomes null and buildParams skips
        // setSourceRectHint.
        if (right - left <= 0 || bottom - top <= 0) {
            sourceRect = null;
        } else {
            sourceRect = new Rect(left, top, right, bottom);
        }
    }

    private PictureInPictureParams buildParams() {

        final PictureInPictureParams.Builder params = PipParamsFactory.createBuilder();

        if (sourceRect != null) {
            params.setSourceRectHint(sourceRect);
        }

        if (aspectRatio != null) {
            params.setAspectRatio(aspectRatio);
        }

        // Exactly one action is added, pause while playing and play otherwise, so the PiP window
        // offers the opposite of the current state.
        final ArrayList<RemoteAction> actions = new ArrayList<>();

        if (playing) {
            final Intent pause = new Intent(ACTION_MEDIA_CONTROL_PAUSE);
            // Each broadcast intent carries an action that mediaReceiver filters on; request codes
            // 0 and 1 keep the two PendingIntents apart, and FLAG_IMMUTABLE gives the mutability
            // flag that API 31 and newer demand.
            final PendingIntent pausePause = PendingIntent.getBroadcast(
                    activity, 0, pause, PendingIntent.FLAG_IMMUTABLE);
            final Icon icon = Icon.createWithResource(activity, R.drawable.vc_pause);
            final String description = activity.getString(R.string.player_pause);
            actions.add(RemoteActionFactory.createRemoteAction(icon, description, description, pausePause));
        } else {
            final Intent play = new Intent(ACTION_MEDIA_CONTROL_PLAY);
            final PendingIntent pendingPlay = PendingIntent.getBroadcast(
                    activity, 1, play, PendingIntent.FLAG_IMMUTABLE);
            final Icon icon = Icon.createWithResource(activity, R.drawable.vc_play);
            final String description = activity.getString(R.string.player_play);
            actions.add(RemoteActionFactory.createRemoteAction(icon, description, description, pendingPlay));
        }

        params.setActions(actions);

        return params.build();
    }
}
