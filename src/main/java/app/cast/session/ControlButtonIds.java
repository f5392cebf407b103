/*
 * Republishes the framework's play/pause toggle and stop-live-stream view ids as public constants.
 */
package app.cast.session;

import com.google.android.gms.cast.framework.R;

public abstract class ControlButtonIds {
    public static final int PLAY_BUTTON_ID = R.id.button_play_pause_toggle;
    public static final int STOP_BUTTON_ID = R.id.button_stop_live_stream;
}
