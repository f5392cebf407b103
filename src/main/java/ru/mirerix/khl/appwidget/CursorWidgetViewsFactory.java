/*
 * Builds the rows of both widget lists from one cursor passed in at construction. The intent's
 * "widget_type" extra chooses the row layout and the column mapping: favourite_team rows show two
 * teams, their logos and a date, and current_games rows show teams, logos, scores, a start time
 * and a status label. Each row gets a fill-in intent for its game's detail URI, which is merged
 * into the template the widget providers set on the list. The factory never requeries, and it
 * closes the cursor in onDestroy.
 */
package ru.mirerix.khl.appwidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.UIUtils;

@TargetApi(11)
public class CursorWidgetViewsFactory implements
        RemoteViewsService.RemoteViewsFactory {

    private String widgetType;

    private Context mContext;

    private Cursor mCursor;

    public CursorWidgetViewsFactory(Context context, Intent intent,
                                    Cursor cursor) {
        // The early return happens only when both arguments are null, leaving every field null;
        // with only a null cursor the widget type is still read and getCount returns 0.
        if (cursor == null && intent == null)
            return;
        mContext = context;
        mCursor = cursor;
        widgetType = intent.getStringExtra("widget_type");
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
        if (null != mCursor) {
            mCursor.close();
        }
    }

    @Override
    public int getCount() {
        // A null cursor gives an empty list.
        return (mCursor != null) ? mCursor.getCount() : 0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = null;
        // Any widget type other than these two yields a null row.
        if (widgetType.equals("favourite_team")) {
            mCursor.moveToPosition(position);
            String gameId = mCursor.getString(6);
            Intent intent = new Intent("android.intent.action.VIEW", KHLContract.Games.buildGameDetailUri(gameId));
            String firstTeam = mCursor.getString(3);
            String secondTeam = mCursor.getString(4);
            String firstTeamId = mCursor.getString(1);
            String secondTeamId = mCursor.getString(2);
            // Column 5 holds seconds, so it is multiplied by 1000 for Date, e.g. 90 becomes 90000
            // ms.
            Date date = new Date(mCursor.getLong(5) * 1000);
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mContext);
            int first = UIUtils.getTeamLogoByID(mContext, firstTeamId);
            int second = UIUtils.getTeamLogoByID(mContext, secondTeamId);
            rv = new RemoteViews(mContext.getPackageName(),
                    R.layout.appwidget_favourite_listview_cell);
            rv.setOnClickFillInIntent(R.id.frame, intent);
            rv.setImageViewResource(R.id.left_logo, first);
            rv.setImageViewResource(R.id.right_logo, second);
            rv.setTextViewText(R.id.left_team, firstTeam);
            rv.setTextViewText(R.id.right_team, secondTeam);
            // The displayed text comes from UIUtils, given the date and the device's locale date
            // format.
            String localedDate = UIUtils.formatToTodayOrYesterday(date, dateFormat, mContext);
            rv.setTextViewText(R.id.date, localedDate);
        } else if (widgetType.equals("current_games")) {
            mCursor.moveToPosition(position);
            // First team = Left team and second = Right team
            String firstTeam = mCursor.getString(16);
            String secondTeam = mCursor.getString(17);
            String firstTeamScore = mCursor.getString(3);
            String secondTeamScore = mCursor.getString(5);
            int matchProgress = mCursor.getInt(14);
            String stream = mCursor.getString(15);
            // Column 6 also holds seconds and is converted to milliseconds; it is read with
            // getInt, so only 32-bit values fit.
            long gameTimeinMillis = TimeUnit.SECONDS.toMillis(mCursor.getInt(6));
            Date date = new Date(gameTimeinMillis);
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mContext);
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mContext);
            dateFormat.format(date);
            String time = timeFormat.format(date);
            String mTeamClubIdLeft = mCursor.getString(10);
            String mTeamClubIdRight = mCursor.getString(11);
            int first = UIUtils.getTeamLogoByID(mContext, mTeamClubIdLeft);
            int second = UIUtils.getTeamLogoByID(mContext, mTeamClubIdRight);
            String gameID = mCursor.getString(1);
            Intent intent = new Intent("android.intent.action.VIEW", KHLContract.Games.buildGameDetailUri(gameID));


            rv = new RemoteViews(mContext.getPackageName(),
                    R.layout.appwidget_current_games_cell);


            // The status rule, by stream and progress: with a stream, 100 shows the video label
            // and any other value of 0 or more shows the live label, while a negative value leaves
            // the layout text. Without a stream, 100 shows completed, 0 shows scheduled and
            // anything else, e.g. 50, shows an empty text.
            if (!TextUtils.isEmpty(stream)) {
                if (matchProgress == 100) {
                    String video = mContext.getResources().getString(
                            R.string.video);
                    rv.setTextViewText(R.id.status,
                            video);
                } else if (matchProgress >= 0) {
                    String live = mContext.getResources().getString(
                            R.string.live);
                    rv.setTextViewText(R.id.status,
                            live);
                }
            } else {
                if (matchProgress == 100) {
                    String game = mContext.getResources()
                            .getString(R.string.game_list_game_completed);
                    rv.setTextViewText(R.id.status,
                            game);
                } else if (matchProgress == 0) {
                    String game = mContext.getResources()
                            .getString(R.string.game_list_game_scheduled);
                    rv.setTextViewText(R.id.status,
                            game);
                } else {
                    rv.setTextViewText(R.id.status, "");
                }
            }
            rv.setOnClickFillInIntent(R.id.frame, intent);
            rv.setTextViewText(R.id.time, time);
            rv.setImageViewResource(R.id.logo_left, first);
            rv.setImageViewResource(R.id.logo_right, second);
            rv.setTextViewText(R.id.team_left, firstTeam);
            rv.setTextViewText(R.id.team_right, secondTeam);
            rv.setTextViewText(R.id.score_left, firstTeamScore);
            rv.setTextViewText(R.id.score_right, secondTeamScore);
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null asks the widget host to use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so the stable ids declared below hold only while the
        // cursor's row order stays the same.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
