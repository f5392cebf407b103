/*
 * Drives the favourite-team widget. If the application has a favourite club, a CursorLoader reads
 * that team's row, and the header gets the team's name, logo, background and league, conference
 * and division places. A list fed by WidgetService with widget_type "favourite_team" and the team
 * id is then attached. Without a favourite, the widget shows a prompt that opens MenuActivity.
 * Loading is asynchronous and the per-update state sits in instance fields, so onUpdate queues the
 * ids and updateNextWidget handles them one by one: it pauses after starting a load, and
 * onLoadComplete resumes it once that widget is finished.
 */
package ru.mirerix.khl.appwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.RemoteViews;

import java.util.Random;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.WidgetService;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;

public class AppWidgetFavouriteTeam extends AppWidgetProvider implements Loader.OnLoadCompleteListener<Cursor> {

    private static final String TAG = LogUtils.makeLogTag(AppWidgetFavouriteTeam.class);

    /**
     * Id given to the loader and checked again in onLoadComplete to tell which query finished.
     */
    private static final int TEAM_INFO_PRIMARY_DATA_LOADER = 93;

    public static final String EXTRA_DETAIL = "ru.mirerix.khl.DETAIL";
    private AppWidgetManager mAppWidgetManager;

    /**
     * These fields hold the state of one update and are only filled by updateWidget, so when
     * several widgets update, they are processed one at a time.
     */
    private Context mContext;
    private String mTeamClubId;
    private String mTeamId;
    private CursorLoader mCursorLoader;
    private int mAppWidgetId;
    private Intent mServiceIntent;
    private RemoteViews mRemoteViews;
    /**
     * Nothing in this class changes mCounter, so it stays 0 and onLoadComplete always finishes the
     * current widget.
     */
    private int mCounter = 0;
    /**
     * The ids from the latest onUpdate and the index of the next one to process; a new onUpdate
     * replaces both.
     */
    private int[] mPendingWidgetIds;
    private int mNextWidget;

    /**
     * Example: with ids {4, 7} and no favourite, both widgets finish inside this loop. With a
     * favourite, widget 4 starts a load and the loop returns; onLoadComplete finishes 4 and calls
     * back here, and widget 7 starts its own load.
     */
    private void updateNextWidget(Context context, AppWidgetManager appWidgetManager) {
        while (mPendingWidgetIds != null && mNextWidget < mPendingWidgetIds.length) {
            updateWidget(context, appWidgetManager, mPendingWidgetIds[mNextWidget++]);
            // A non-null club id means updateWidget started a load, so the next widget must wait
            // for it.
            if (mTeamClubId != null) {
                // onLoadComplete continues with the next widget
                return;
            }
        }
    }

    /**
     * The loader id is registered with the listener so that onLoadComplete can route the result by
     * id.
     */
    private void startCursorLoader(Uri uri, int id) {
        switch (id) {
            case TEAM_INFO_PRIMARY_DATA_LOADER:
                mCursorLoader = new CursorLoader(mContext, uri,
                        TeamsQuery.PROJECTION_INFO_PRIMARY_EN, null, null, null);
                break;
        }
        mCursorLoader.registerListener(id, this);
        mCursorLoader.startLoading();
    }

    @TargetApi(11)
    private void updateWidget(Context context,
                              AppWidgetManager appWidgetManager,
                              int appWidgetId) {

        this.mAppWidgetManager = appWidgetManager;
        this.mAppWidgetId = appWidgetId;
        this.mContext = context;


        // Intent service

        mServiceIntent = new Intent(context, WidgetService.class);
        mServiceIntent.putExtra("widget_type", "favourite_team");
        mServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                mAppWidgetId);

        // As in the current-games widget, a random data URI keeps each service intent distinct, so
        // each update gets its own list adapter.
        String number = String.valueOf(new Random().nextInt());
        mServiceIntent.setData(Uri.fromParts("content", number, null));


        // Check if any team is set as favourite or not
        mTeamClubId = KHLApplication.getInstance().getMyTeam();
        String mTournamentId = KHLApplication.getInstance().getTournamentId();


        if (mTeamClubId != null) {

            mRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_favourite_team);


            Uri teamUri;
            // The team row is selected by club id within the current tournament.
            teamUri = KHLContract.Teams.buildTeamByClubId(mTeamClubId, mTournamentId);
            startCursorLoader(teamUri, TEAM_INFO_PRIMARY_DATA_LOADER);


        } else {
            mRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_noteam_selection);

            Intent mSignInIntent = new Intent(this.mContext,
                    MenuActivity.class);
            mSignInIntent.putExtra("CONTENT_FRAGMENT_TYPE", 3);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this.mContext, 0, mSignInIntent, 0);

            //set noteam view
            mRemoteViews.setTextViewText(R.id.text,
                    this.mContext.getString(R.string.widget_choose_favourite));
            //set open menu listener
            mRemoteViews.setOnClickPendingIntent(R.id.layout, pendingIntent);
            // This branch finishes the widget here, without a load.
            mAppWidgetManager.updateAppWidget(this.mAppWidgetId, mRemoteViews);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Replaces any earlier queue and restarts from the first id.
        mPendingWidgetIds = appWidgetIds;
        mNextWidget = 0;
        updateNextWidget(context, appWidgetManager);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    @Override
    @TargetApi(14)
    public void onLoadComplete(Loader loader, Cursor data) {
        switch (loader.getId()) {
            case TEAM_INFO_PRIMARY_DATA_LOADER:
                // With an empty cursor the header keeps its layout defaults, but the list is still
                // attached below.
                if (data.moveToFirst()) {
                    updateViews(data);
                }
                break;
        }

        if (mCounter == 0) {

            Intent template = new Intent();
            PendingIntent templatePendingIntent = PendingIntent.getActivity(
                    mContext, 0, template, 0);

            // mTeamId is set only in updateViews, so it must run before this point; it is what the
            // list service receives as "teamID".
            mServiceIntent.putExtra("teamID", mTeamId);

            mRemoteViews.setPendingIntentTemplate(R.id.listView,
                    templatePendingIntent);

            mRemoteViews.setRemoteAdapter(mAppWidgetId, R.id.listView,
                    mServiceIntent);

            mAppWidgetManager.updateAppWidget(mAppWidgetId, mRemoteViews);

            // The loader is detached and stopped before updateNextWidget can replace mCursorLoader
            // with the next widget's loader.
            destroyLoader();
            updateNextWidget(mContext, mAppWidgetManager);
        }
    }

    private void updateViews(Cursor data) {
        KHLApplication.getInstance().getTournamentId();

        if (data.moveToFirst()) {
            // The code reads the team id from column 1, the club id for the click extra from
            // column 5, the name from column 8, and the three places from columns 2 to 4.
            mTeamId = data.getString(1);
            //set header textview
            mRemoteViews.setTextViewText(R.id.upcoming_games, mContext.getString(R.string.team_info_upcoming_games));

            //set open team listener
            Intent intent = new Intent(
                    "android.intent.action.VIEW",
                    KHLContract.Teams.buildTeamsUri(mTeamId));
            intent.putExtra("sk.eglu.khl.android.extra.CLUB_ID", data.getString(5));
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            mRemoteViews.setOnClickPendingIntent(R.id.rootLayout, pendingIntent);

            // Drawables are found by name built from the club id, e.g. club id 12 gives team_12
            // and cover_12; getIdentifier returns 0 when no such resource exists.
            int logoID = mContext.getResources().getIdentifier("team_" + mTeamClubId
                    , "drawable", mContext.getPackageName());
            int teamBgID = mContext.getResources().getIdentifier("cover_" + mTeamClubId
                    , "drawable", mContext.getPackageName());
            mContext.getResources().getDrawable(teamBgID);
            mRemoteViews.setTextViewText(R.id.team, data.getString(8));

            int league = data.getInt(2);
            int conference = data.getInt(3);
            int division = data.getInt(4);

            String first_horizontal = setNumeral(league);
            String second_horizontal = setNumeral(conference);
            String third_horizontal = setNumeral(division);

            mRemoteViews.setTextViewText(R.id.league, first_horizontal);
            mRemoteViews.setTextViewText(R.id.conference, second_horizontal);
            mRemoteViews.setTextViewText(R.id.division, third_horizontal);
            mRemoteViews.setImageViewResource(R.id.logo, logoID);
            // RemoteViews can only call named view methods, so the background is set by resource
            // id through setBackgroundResource.
            mRemoteViews.setInt(R.id.bg, "setBackgroundResource", teamBgID);
        }
    }

    // Destroying cursor loader
    public void destroyLoader() {
        mCursorLoader.unregisterListener(this);
        mCursorLoader.cancelLoad();
        mCursorLoader.stopLoading();
    }

    /**
     * Formats a place as an ordinal: in a Russian locale a dot is appended (3 gives "3.");
     * otherwise an English suffix is chosen, e.g. 1 gives 1st, 22 gives 22nd, 23 gives 23rd and 4
     * gives 4th.
     */
    private String setNumeral(int number) {
        String suffix;

        if (LanguageUtil.isRuLocale()) {
            suffix = number + ".";
        } else {
            switch (number) {
                // 11, 12 and 13 take "th" even though their last digit would give st, nd or rd.
                case 11:
                case 12:
                case 13:
                    suffix = number + "th";
                    break;
                default:
                    switch (number % 10) {
                        case 1:
                            suffix = number + "st";
                            break;
                        case 2:
                            suffix = number + "nd";
                            break;
                        case 3:
                            suffix = number + "rd";
                            break;
                        default:
                            suffix = number + "th";
                            break;
                    }
            }
        }
        return suffix;
    }
}
