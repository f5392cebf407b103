/*
 * Wraps the static MasterCard enabled check behind an instance so callers can hold and pass it
 * around.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.content.Context;

import ru.vellanix.apps.khl.utils.MasterCard;

final class MastercardHelper {

    private final Context mContext;

    public MastercardHelper(Context context) {
        // Keeps the application context so that an Activity passed in is not retained.
        mContext = context.getApplicationContext();
    }

    /**
     * @see MasterCard#isEnabled(Context)
     */
    public boolean isMastercardEnabled() {
        return MasterCard.isEnabled(mContext);
    }
}
