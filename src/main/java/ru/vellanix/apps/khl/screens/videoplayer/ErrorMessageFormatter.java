/*
 * Builds the playback error text shown to the user. It is a fixed cannot-play string, followed by
 * a period and the MessageMaker's text for the throwable when one is given.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.content.Context;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.mirerix.khl.R;

final class ErrorMessageFormatter implements ErrorMessageProvider {

    private final Context context;
    private final MessageMaker geoErrorFormatter;

    ErrorMessageFormatter(Context context, MessageMaker geoErrorFormatter) {
        // Stores the application context, so the formatter does not keep the passed-in context,
        // such as an activity, alive.
        this.context = context.getApplicationContext();
        this.geoErrorFormatter = geoErrorFormatter;
    }

    @Override
    public String describeError(Throwable e) {
        // A null error gives the bare cannot-play string with no suffix.
        if (e == null) {
            return context.getString(R.string.cant_play_video);
        }

        String geoMessage = geoErrorFormatter.makeMessage(e);
        return context.getString(R.string.cant_play_video) + ". " + geoMessage;
    }

}
