/*
 * Opens the player screen from the host activity when the mini controller is tapped.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.app.Activity;
import android.content.Intent;

import ru.vellanix.apps.khl.screens.player2.PlayerActivity;

final class ActivityNavigator implements MiniControllerNavigator {

    private Activity activity;

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToPlayer() {
        // The intent names PlayerActivity explicitly, and the host activity is what starts it.
        final Intent intent = new Intent(activity.getApplication(), PlayerActivity.class);
        activity.startActivity(intent);
    }

}
