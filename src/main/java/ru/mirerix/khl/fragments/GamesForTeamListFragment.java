/*
 * Lists one team's games, either upcoming or finished according to a boolean argument, with the
 * team taken from the hosting activity's intent URI. onActivityCreated starts the loader,
 * onCreateLoader builds the provider query, and onLoadFinished hands the cursor to
 * TeamsCursorAdapter. That adapter inflates a row per game and binds names, logos and date from
 * fixed cursor columns. Tapping a row opens that game's detail screen.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.text.DateFormat;
import java.util.Date;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

/**
 * The fragment for List of games of a Team
 */

public class GamesForTeamListFragment extends SherlockListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(GamesForTeamListFragment.class);

    private TeamsCursorAdapter mAdapter;

    private static final String ARG_ID = "arg_id";
    private static final String ARG_UPCOMING = "arg_upcoming";

    private static final int TEAMS_LOADER = 190;

    public GamesForTeamListFragment() {
    }

    /**
     * Arguments survive fragment re-creation; onCreateLoader reads only the upcoming flag from
     * them.
     */
    public static Fragment newInstance(String id, boolean isUpcoming) {

        Fragment f = new GamesForTeamListFragment();

        Bundle args = new Bundle(2);
        args.putString(ARG_ID, id);
        args.putBoolean(ARG_UPCOMING, isUpcoming);
        f.setArguments(args);

        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new TeamsCursorAdapter(getActivity());


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reconnects to the existing loader after a configuration change, so onCreateLoader runs
        // only when no loader exists yet.
        getLoaderManager().initLoader(TEAMS_LOADER, null, this);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIUtils.clearListStyle(getListView());

        setEmptyText(getActivity().getString(R.string.NoDataMessage));

    }

    /**
     * getItem moves the adapter's cursor to the tapped position and returns that cursor, so the
     * game id is read from the tapped row.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // column 6 of the TeamsQuery projection holds the game id
        final String gameId = ((Cursor) mAdapter.getItem(position)).getString(6);

        Intent intent = new Intent(Intent.ACTION_VIEW, KHLContract.Games.buildGameDetailUri(gameId));
        startActivity(intent);

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri teamUri = getActivity().getIntent().getData();
        final String teamId = KHLContract.Teams.getId(teamUri);
        final boolean isUpcomingGames = getArguments().getBoolean(ARG_UPCOMING);

        // Both variants query the same team URI with the team id from the activity's intent; the
        // upcoming or past split lies wholly in the selection below.
        teamUri = KHLContract.Teams.buildTeamInfoUpcomingGamesUri(teamId);
        // The team may play on either side, so both columns are matched; the id is bound twice,
        // once per placeholder. Upcoming games start at or after now with progress 0; past games
        // started at or before now with progress 100.
        String selection = "(games.game_guest_team=? OR games.game_home_team=?) AND games.game_datetime"
                + (isUpcomingGames ? ">=?" : "<=?") + " AND games.games_progress =?";
        // Now is given in seconds to match game_datetime, which bindView multiplies by 1000; for
        // example 5,000 ms becomes "5". The fourth value fills the progress placeholder.
        String[] selArgs = {teamId, teamId, Long.toString(System.currentTimeMillis() / 1000),
                isUpcomingGames ? "0" : "100"};

        // Both projections must keep the column order that bindView and onListItemClick index by;
        // rows come oldest first.
        return !LanguageUtil.isRuLocale() ? new CursorLoader(getActivity(), teamUri,
            TeamsQuery.PROJECTION_INFO_EN, selection, selArgs, "games.game_datetime ASC") :
            new CursorLoader(getActivity(), teamUri,
                TeamsQuery.PROJECTION_INFO_RU, selection, selArgs, "games.game_datetime ASC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The callback can arrive after detach; getActivity is then null and nothing is done.
        if (getActivity() == null)
            return;

        // moveToFirst is false for a null or empty cursor, so only a non-empty result attaches the
        // adapter to the list.
        if (data != null && data.moveToFirst()) {

            mAdapter.swapCursor(data);

            setListAdapter(mAdapter);
        } else {
            // An empty result replaces the old cursor, which the loader has closed.
            mAdapter.swapCursor(data);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // The loader is about to close the old cursor, so the adapter drops its reference first.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }

    }

    /**
     * Starts without a cursor and with auto-requery off; rows appear only after onLoadFinished
     * swaps one in.
     */
    public static class TeamsCursorAdapter extends CursorAdapter {

        public TeamsCursorAdapter(Context context) {

            super(context, null, false);

        }

        @Override
        public void bindView(View view, final Context ctx, Cursor cursor) {

            // column indices follow the TeamsQuery projection
            final ViewHolder holder = (ViewHolder) view.getTag();
            final String teamLeft = cursor.getString(3);
            final String teamRight = cursor.getString(4);
            final String teamIdLeft = cursor.getString(1);
            final String teamIdRight = cursor.getString(2);
            // game_datetime is in seconds: 3,600 becomes a Date of 3,600,000 ms.
            final Date date = new Date(cursor.getLong(5) * 1000);
            final DateFormat df = android.text.format.DateFormat.getDateFormat(ctx);

            UIUtils.setTeamLogoById(ctx, teamIdLeft, holder.leftLogo);
            UIUtils.setTeamLogoById(ctx, teamIdRight, holder.rightLogo);

            holder.leftTeam.setText(teamLeft);
            holder.rightTeam.setText(teamRight);

            holder.date.setText(UIUtils.formatToTodayOrYesterday(date, df, ctx));

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            final View view = LayoutInflater.from(context).inflate(R.layout.list_item_game_vs, parent, false);

            final ViewHolder holder = new ViewHolder(view);

            // The holder rides on the view as its tag, so bindView, called again whenever the row
            // is recycled, reads the five views without looking them up.
            view.setTag(holder);

            return view;

        }
    }

    /**
     * Holds one row's views. Its constructor fills the fields through ButterKnife, which throws if
     * any of the five ids is missing from list_item_game_vs.
     */
    static class ViewHolder {

        @InjectView(R.id.left_logo)
        ImageView leftLogo;

        @InjectView(R.id.right_logo)
        ImageView rightLogo;

        @InjectView(R.id.left_team)
        TextView leftTeam;

        @InjectView(R.id.right_team)
        TextView rightTeam;

        @InjectView(R.id.date)
        TextView date;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

}
