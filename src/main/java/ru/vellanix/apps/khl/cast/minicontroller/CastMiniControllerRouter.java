/*
 * Router that opens PlayerActivity from the hosting activity as the extended cast controller. The
 * intent names the activity class using the application context, but it is started through the
 * activity, so PlayerActivity opens on top of the current task.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.app.Activity;
import android.content.Intent;

import ru.vellanix.apps.khl.screens.player2.PlayerActivity;

final class CastMiniControllerRouter implements CastMiniControllerContract.Router {

    private Activity mActivity;

    public CastMiniControllerRouter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void openExtendedCastController() {
        final Intent intent = new Intent(mActivity.getApplication(), PlayerActivity.class);
        mActivity.startActivity(intent);
    }
}
