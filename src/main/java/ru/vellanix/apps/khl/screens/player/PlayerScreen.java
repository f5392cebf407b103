/*
 * Static shortcuts that open the video player activity. Each overload accepts one kind of playable
 * item (video, quote, event, translation entry or tweet media item). It turns that item into
 * player parameters with the matching VideoPlayerParameters.create overload, writes them into an
 * explicit intent and starts the activity. The overloads differ only in the argument type.
 */
package ru.vellanix.apps.khl.screens.player;

import android.content.Context;
import android.content.Intent;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.player2.VideoPlayerParameters;

/**
 * @deprecated Use {@link PlayerActivity}
 */
@Deprecated
public final class PlayerScreen {

    /**
     * Utility holder: any instantiation attempt throws.
     */
    private PlayerScreen() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The intent gets no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity. Android
     * requires that flag to start an activity from other contexts.
     */
    public static void play(Context context, Video video) {
        Intent i = new Intent(context, PlayerActivity.class);
        // toIntent stores the parameters in the intent, and the player reads them from there.
        VideoPlayerParameters.create(video).toIntent(i);
        context.startActivity(i);
    }

    public static void play(Context context, Quote quote) {
        Intent i = new Intent(context, PlayerActivity.class);
        VideoPlayerParameters.create(quote).toIntent(i);
        context.startActivity(i);
    }

    public static void play(Context context, Event event) {
        Intent i = new Intent(context, PlayerActivity.class);
        VideoPlayerParameters.create(event).toIntent(i);
        context.startActivity(i);
    }

    public static void play(Context context, TranslationEntry translationEntry) {
        Intent i = new Intent(context, PlayerActivity.class);
        VideoPlayerParameters.create(translationEntry).toIntent(i);
        context.startActivity(i);
    }

    public static void play(Context context, TweetItemData.MediaItem mediaItem) {
        Intent i = new Intent(context, PlayerActivity.class);
        VideoPlayerParameters.create(mediaItem).toIntent(i);
        context.startActivity(i);
    }
}
