/*
 * Drives a home-screen widget that lists current games. On each update it builds a layout whose
 * list is filled by WidgetService with widget_type "current_games", then starts ObserverService.
 * ObserverService broadcasts an update tagged content_changed whenever game data changes, and
 * onReceive passes that to the base class, which runs onUpdate again. A broadcast tagged
 * no_games_today instead puts one text message on every listed widget that opens StartupActivity,
 * then restarts observing.
 */
package ru.mirerix.khl.appwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.Random;

import ru.mirerix.khl.R;
import ru.mirerix.khl.StartupActivity;
import ru.mirerix.khl.service.WidgetService;

public class AppWidgetCurrentGames extends AppWidgetProvider {

    private AppWidgetManager mAppWidgetManager;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The "intent" extra tells where the broadcast came from; system broadcasts lack it, so a
        // null tag goes to the base class, which dispatches onUpdate, onEnabled and the other
        // callbacks.
        String intentType = intent.getStringExtra("intent");

        mAppWidgetManager = AppWidgetManager.getInstance(context);

        if (intentType == null) {
            super.onReceive(context, intent);
        }

        // ObserverService sets the update action and the widget ids on this broadcast, so the base
        // class turns it into onUpdate for all current-games widgets.
        if (intentType != null && intentType.equals(ObserverService.CONTENT_CHANGED)) {
            super.onReceive(context, intent);
        }

        // This branch reads the widget ids from an "appWidgetIds" int array extra, which the loop
        // below needs.
        if (intentType != null && intentType.equals("no_games_today")) {

            int[] appWidgetIds = intent
                    .getIntArrayExtra("appWidgetIds");

            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.appwidget_noteam_selection);
            remoteViews.setTextViewText(R.id.text,
                    context.getString(R.string.widget_no_games_today));

            Intent startActivity = new Intent(context,
                    StartupActivity.class);
            PendingIntent pendingActivity = PendingIntent.getActivity(
                    context, 0, startActivity, 0);
            remoteViews.setOnClickPendingIntent(R.id.layout,
                    pendingActivity);

            // The same RemoteViews is applied to every id in the broadcast.
            for (int appWidgetId : appWidgetIds) {
                mAppWidgetManager.updateAppWidget(appWidgetId,
                        remoteViews);
            }
            // Restart observing
            startObserverService(context);
        }
    }


    @TargetApi(11)
    private void updateWidget(Context context,
                              AppWidgetManager appWidgetManager,
                              int appWidgetId) {

        this.mAppWidgetManager = appWidgetManager;

        // Intent service

        Intent mServiceIntent = new Intent(context, WidgetService.class);
        mServiceIntent.putExtra("widget_type", "current_games");
        mServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);

        // Extras don't count when intents are compared, so a random data URI makes each service
        // intent distinct and each update binds a fresh list adapter rather than reusing a cached
        // one.
        String number = String.valueOf(new Random().nextInt());
        mServiceIntent.setData(Uri.fromParts("content", number, null));

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_current_games);

        // Template for the list items' fill-in intents
        Intent template = new Intent();
        PendingIntent templatePendingIntent = PendingIntent.getActivity(
                context, 0, template, 0);
        remoteViews.setPendingIntentTemplate(R.id.listView,
                templatePendingIntent);

        // The widget id travels in the intent's extras so that WidgetService knows which widget it
        // is filling.
        remoteViews.setRemoteAdapter(appWidgetId, R.id.listView,
                mServiceIntent);

        mAppWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        // Runs on every widget update, and each startService call delivers onStartCommand, which
        // registers the observer.
        startObserverService(context);
    }

    private void startObserverService(Context context) {

        Intent updateIntent = new Intent(context.getApplicationContext(),
                ObserverService.class);
        context.startService(updateIntent);

    }

    @Override
    public void onEnabled(Context context) {
        mAppWidgetManager = AppWidgetManager.getInstance(context);
    }

}
