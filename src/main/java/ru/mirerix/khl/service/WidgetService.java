/*
 * Supplies the list adapter for the app's home-screen widgets. The intent's widget-type extra
 * picks a content-provider query: upcoming games of one team, or today's games of the current
 * tournament. A cursor with rows is wrapped in a CursorWidgetViewsFactory. An empty cursor instead
 * pushes a "no games" state to the widget, either directly through RemoteViews (team widget) or
 * through an update broadcast to AppWidgetCurrentGames (current-games widget). Every other path
 * ends in a factory built with a null intent and a null cursor.
 */
package ru.mirerix.khl.service;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.appwidget.AppWidgetCurrentGames;
import ru.mirerix.khl.appwidget.CursorWidgetViewsFactory;
import ru.mirerix.khl.io.GamesListQuery;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;

/**
 * RemoteViewsService only exists from API 11 (Honeycomb), so this class is marked as used only
 * there.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetService extends RemoteViewsService {

    private static final String TAG = LogUtils.makeLogTag(WidgetService.class);

    /**
     * Extra key set on the update broadcast below, with NO_GAMES_TODAY as its value.
     */
    public static final String INTENT_TYPE = "intent";
    /**
     * Extra whose value, FAVOURITE_TEAM or CURRENT_GAMES, selects the query; it must be present,
     * since its value is compared with equals and no null check.
     */
    public static final String WIDGET_TYPE = "widget_type";
    public static final String FAVOURITE_TEAM = "favourite_team";
    public static final String CURRENT_GAMES = "current_games";
    /**
     * Extra holding the team id, which fills both team placeholders of the selection.
     */
    public static final String TEAM_ID = "teamID";

    public static final String NO_GAMES_TODAY = "no_games_today";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Cursor cursor;
        CursorWidgetViewsFactory mWidgetFactory;

        if (intent.getStringExtra(WIDGET_TYPE).equals(FAVOURITE_TEAM)) {

            final String teamID = intent.getStringExtra(TEAM_ID);

            Uri uri = KHLContract.Teams.buildTeamInfoUpcomingGamesUri(teamID);

            LogUtils.LOGD(TAG, teamID + " : " + uri);

             // Matches games where the team is guest or home and that start now or later. The
             // "now" argument is in seconds, for example 1700000000123 ms becomes "1700000000", so
             // game_datetime is compared as Unix seconds.
             cursor =  getContentResolver().query(
                    uri,
                    LanguageUtil.isRuLocale() ? TeamsQuery.PROJECTION_INFO_RU
                            : TeamsQuery.PROJECTION_INFO_EN,
                    "((games.game_guest_team=? OR games.game_home_team=?) AND games.game_datetime>=?)",
                    new String[]{teamID, teamID, Long.toString(System.currentTimeMillis()/1000)},
                    "games.game_datetime ASC");

            // moveToFirst both tests for rows and positions the cursor on row 0 before the factory
            // receives it.
            if (cursor.moveToFirst()) {
                mWidgetFactory = new CursorWidgetViewsFactory(this.getApplicationContext(), intent, cursor);
                return mWidgetFactory;
            } else {
                // With no upcoming games, a replacement layout with a "no upcoming games" text is
                // pushed to the widget id from the intent. Control then falls past the
                // CURRENT_GAMES check to the default factory at the end.
                RemoteViews rv = new RemoteViews(getPackageName(), R.layout.appwidget_favourite_team);

                rv.setTextViewText(R.id.upcoming_games, getString(R.string.noUpcomingGames));
                AppWidgetManager manager = AppWidgetManager.getInstance(this);

                // Instruct the widget manager to update the widget
                int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                manager.updateAppWidget(widgetId, rv);

            }

        }
        // This is a separate check, not an else branch, so a FAVOURITE_TEAM intent never matches
        // here.
        if (intent.getStringExtra(WIDGET_TYPE).equals(CURRENT_GAMES)) {

            Uri uri = KHLContract.Games.buildTodayGamesUri(KHLApplication.getInstance().getTournamentId());

             // No selection is passed, because the URI alone restricts rows to today's games of
             // the tournament. Games at the same time are ordered by home team.
             cursor =  getContentResolver().query(
                    uri,
                    LanguageUtil.isRuLocale() ? GamesListQuery.PROJECTION_RU
                            : GamesListQuery.PROJECTION_EN,
                     null,
                     null,
                     "game_datetime ASC,game_home_team ASC");

            if (cursor.moveToFirst()) {
                mWidgetFactory = new CursorWidgetViewsFactory(this.getApplicationContext(), intent, cursor);
                return mWidgetFactory;
            } else {
                // send broadcast for changing the current remote view

                Intent widgetUpdate = new Intent(getApplicationContext(), AppWidgetCurrentGames.class);
                // Explicit update broadcast to AppWidgetCurrentGames, marked with NO_GAMES_TODAY.
                widgetUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                widgetUpdate.putExtra(INTENT_TYPE, NO_GAMES_TODAY);
                ComponentName componentName = new ComponentName(getApplicationContext(), AppWidgetCurrentGames.class);

                // Targets every current-games widget instance, not only the one named in the
                // intent.
                int[] ids = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(componentName);
                widgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

                sendBroadcast(widgetUpdate);

                // A factory is still returned, because onGetViewFactory must return one; it has no
                // intent and no cursor.
                mWidgetFactory = new CursorWidgetViewsFactory(this, null, null);

                return mWidgetFactory;
            }
        }

        mWidgetFactory = new CursorWidgetViewsFactory(this, null, null);
        return mWidgetFactory;
    }
}
