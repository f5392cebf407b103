/*
 * Static helper that calls the platform RemoteAction constructor. It builds an action from an
 * icon, a title, a content description and the PendingIntent sent when the action is chosen.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public abstract class RemoteActionFactory {

    public static RemoteAction createRemoteAction(Icon icon, CharSequence title,
                                           CharSequence contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }

}
