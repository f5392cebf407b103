package ru.vellanix.apps.khl.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

import app.cast.session.c_2;
import app.cast.session.i_2;
import app.cast.session.u_2;

import ru.vellanix.apps.khl.screens.videoplayer.PlayerActivity;

/**
 * Supplies the cast options: a media notification with play/pause and stop buttons, plus the
 * options built in getCastOptions.
 */
public final class CastOptionsProvider implements i_2 {

    private NotificationOptions buildCastMediaOptions() {
        // The index array below points into this list, so reordering it changes which button index
        // 1 selects for the compact notification.
        final List<String> buttonActions = Arrays.asList(
                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.STOP_CASTING"
        );
        return new NotificationOptions.Builder()
                .setActions(buttonActions, new int[] {1})
                .c(PlayerActivity.class.getName())
                .a();
    }

    @Override
    public c_2 getCastOptions(Context context) {
        final CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(buildCastMediaOptions())
                .b(PlayerActivity.class.getName())
                .a();
        // The "CC1AD845" value is passed through as given; nothing else in this file refers to it.
        return new c_2.a_2()
                .c("CC1AD845")
                .b(mediaOptions)
                .d(true)
                .a();
    }

    @Override
    public List<u_2> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
