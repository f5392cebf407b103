/*
 * Watches the games notify URI while the service runs. On each change it broadcasts an update
 * tagged content_changed to every current-games widget, so AppWidgetCurrentGames rebuilds their
 * lists. START_STICKY asks the system to recreate the service if it is killed.
 */
package ru.mirerix.khl.appwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import ru.mirerix.khl.provider.KHLContract;

public class ObserverService extends Service {

    public final static String CONTENT_CHANGED = "content_changed";

    /**
     * The Handler binds to the looper of the thread that creates the service, so onChange runs
     * there.
     */
    public ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {


            Intent intent = new Intent(getApplicationContext(),
                    AppWidgetCurrentGames.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra("intent", CONTENT_CHANGED);
            ComponentName componentName = new ComponentName(
                    getApplicationContext(), AppWidgetCurrentGames.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(
                    getApplicationContext()).getAppWidgetIds(componentName);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetIds);
            sendBroadcast(intent);

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Uri uri = KHLContract.Games.buildGamesNotifyUri();

        // Passing true makes the observer fire for changes to descendant URIs as well.
        getContentResolver().registerContentObserver(uri, true, mObserver);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mObserver);
    }
}
