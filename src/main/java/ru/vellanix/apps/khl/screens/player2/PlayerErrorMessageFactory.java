/*
 * Builds the player's error text: a fixed "can't play video" string, followed by ". " and the
 * MessageMaker's description when a throwable is given.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

final class PlayerErrorMessageFactory implements PlayerContract.ErrorMessageFactory {

    private final Context mContext;
    private final MessageMaker mMessageMaker;

    PlayerErrorMessageFactory(@NonNull Context context, @NonNull MessageMaker messageMaker) {
        // Keeps the application context so the factory never holds the activity.
        mContext = context.getApplicationContext();
        mMessageMaker = messageMaker;
    }

    @Override
    public String createMessage(@Nullable Throwable throwable) {
        if (throwable == null) {
            return mContext.getString(R.string.cant_play_video);
        } else {
            return mContext.getString(R.string.cant_play_video) + ". " + mMessageMaker.makeMessage(throwable);
        }
    }

}
