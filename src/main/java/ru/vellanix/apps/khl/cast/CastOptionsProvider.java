/*
 * Supplies the Cast framework's configuration. It sets a fixed receiver application id and media
 * options whose notification and expanded controller both open PlayerActivity. It also asks that
 * the receiver app be stopped when a session ends. getCastOptions builds the media options and
 * takes the notification settings from buildCastMediaOptions.
 */
package ru.vellanix.apps.khl.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

import ru.vellanix.apps.khl.screens.player2.PlayerActivity;

public final class CastOptionsProvider implements OptionsProvider {

    private NotificationOptions buildCastMediaOptions() {
        // The compact-view index array below points at positions in this list, so index 1 puts the
        // stop-casting action in the compact notification.
        final List<String> buttonActions = Arrays.asList(
                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.STOP_CASTING"
        );
        return new NotificationOptions.Builder()
                .setActions(buttonActions, new int[] {1})
                .setTargetActivityClassName(PlayerActivity.class.getName())
                .build();
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        final CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(buildCastMediaOptions())
                .setExpandedControllerActivityClassName(PlayerActivity.class.getName())
                .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(mediaOptions)
                .setStopReceiverApplicationWhenEndingSession(true)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No session providers beyond the Cast one are supplied.
        return null;
    }
}
