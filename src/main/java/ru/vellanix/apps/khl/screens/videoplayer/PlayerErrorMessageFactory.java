/*
 * Builds player error text: the cant_play_video string, then ". " and the MessageMaker's text for
 * the error when one is given.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.content.Context;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

final class PlayerErrorMessageFactory implements PlayerContract.ErrorMessageFactory {
    private final Context mContext;
    private final MessageMaker mMessageMaker;

    PlayerErrorMessageFactory(Context context, MessageMaker messageMaker) {
        // Keeps the application context, so an activity passed in is not held.
        mContext = context.getApplicationContext();
        mMessageMaker = messageMaker;
    }

    @Override
    public String createMessage(Throwable e) {
        // A null error yields only the base string, without the separator.
        if (e == null) {
            return mContext.getString(R.string.cant_play_video);
        }
        return mContext.getString(R.string.cant_play_video) + ". " + mMessageMaker.makeMessage(e);
    }
}
