/*
 * Broadcast receiver whose onReceive returns without acting on the intent.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaControlBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
