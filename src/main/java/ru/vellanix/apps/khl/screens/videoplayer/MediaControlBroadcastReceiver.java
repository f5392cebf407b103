/*
 * Receives broadcast intents and ignores them, keeping no state between deliveries.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Empty receiver.
 */
final class MediaControlBroadcastReceiver extends BroadcastReceiver {

    /**
     * Neither argument is read, so an intent's action and extras have no effect.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // do nothing.
    }
}
