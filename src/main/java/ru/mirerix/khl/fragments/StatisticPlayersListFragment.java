/*
 * Shows a ranked list of player statistics of one type, such as points, goals, or goalkeeper save
 * percentage, and opens a player when a row is tapped. The type given to newInstance selects the
 * header caption, the loader id, and the projection, filter and sort order used in onCreateLoader.
 * The list is hidden until onLoadFinished swaps in the cursor, and the adapter reads its columns
 * by fixed index, so every projection must keep the same column order. A tap either starts an
 * activity or shows a dialog, depending on whether the activity uses the sliding menu.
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
import com.squareup.picasso.Picasso;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.StatisticQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class StatisticPlayersListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Types 0 to 11 are switch cases, indexes into R.array.player_statistic_type, and loader ids,
     * so the three must stay aligned.
     */
    private static final int STATISTIC_TYPE_POINTS = 0;
    private static final int STATISTIC_TYPE_POINTS_D = 1;
    private static final int STATISTIC_TYPE_GOALS = 2;
    private static final int STATISTIC_TYPE_GOALS_D = 3;
    private static final int STATISTIC_TYPE_ASSISTS = 4;
    private static final int STATISTIC_TYPE_ASSISTS_D = 5;
    private static final int STATISTIC_TYPE_PLUS_MINUS = 6;
    private static final int STATISTIC_TYPE_WINNING_GOALS = 7;
    private static final int STATISTIC_TYPE_SAVES_PERCENTAGE = 8;
    private static final int STATISTIC_TYPE_GOAL_AGAINST_AVERAGE = 9;
    private static final int STATISTIC_TYPE_SHOOTOUTS = 10;
    private static final int STATISTIC_TYPE_PENALTY_IN_MINUTES = 11;
    public static final String TAG = LogUtils.makeLogTag(StatisticPlayersListFragment.class);
    private StatisticPlayerCursorAdapter mStatisticPlayersCursorAdapter;
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_URI = "arg_uri";

    public static Fragment newInstance(int type, Uri data) {
        Fragment f = new StatisticPlayersListFragment();
        // Initial capacity 2, matching the two arguments stored below.
        Bundle args = new Bundle(2);
        args.putInt(ARG_TYPE, type);
        args.putParcelable(ARG_URI, data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIUtils.clearListStyle(getListView());
        view.setBackgroundResource(R.color.white);
        setEmptyText(getActivity().getString(R.string.NoDataMessage));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int type = getArguments().getInt(ARG_TYPE);
        // Adds the header before setting the adapter; setHeader clears any adapter first for the
        // same reason.
        setHeader(type);
        mStatisticPlayersCursorAdapter = new StatisticPlayerCursorAdapter(getActivity());
        setListAdapter(mStatisticPlayersCursorAdapter);
        // The statistic type doubles as the loader id, which is unique because each fragment
        // instance has its own LoaderManager.
        getLoaderManager().initLoader(type, null, this);
        setListShown(false);
    }

    private void setHeader(int type) {
        // Adds the header only once, even if onActivityCreated runs again on the same list. The
        // adapter is cleared first because older ListView versions refuse addHeaderView once an
        // adapter is set. A type outside 0 to 11 throws ArrayIndexOutOfBoundsException here.
        if (getListView().getHeaderViewsCount() == 0) {
            setListAdapter(null);
            final String value = getResources().getStringArray(R.array.player_statistic_type)[type];
            final View legend = LayoutInflater.from(getActivity()).inflate(R.layout.header_stat_player, getListView(), false);
            ButterKnife.<TextView>findById(legend, R.id.value).setText(value);
            // The header is passed as not selectable, so it is not treated as a normal row.
            getListView().addHeaderView(legend, null, false);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Converts the list position to a cursor position; tapping the single header gives -1,
        // which the check below ignores. Column 1 holds the player id.
        position -= getListView().getHeaderViewsCount();
        if (position >= 0) {
            final Cursor cursor = mStatisticPlayersCursorAdapter.getCursor();
            cursor.moveToPosition(position);
            final String playerId = cursor.getString(1);
            final Uri uri = KHLContract.TeamMembers.buildPlayerUri(playerId);
            // With the sliding menu, the player opens in a new activity; otherwise it opens in a
            // dialog owned by this fragment's child fragment manager.
            if (UIUtils.isSlidingMenu(getActivity())) {
                final Intent detailPlayerIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(detailPlayerIntent);
            } else {
                PlayerDetailDialogFragment.newInstance(uri)
                        .show(getChildFragmentManager(), PlayerDetailDialogFragment.TAG);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final boolean languageRU = LanguageUtil.isRuLocale();
        final int type = getArguments().getInt(ARG_TYPE);
        final Uri uri = getArguments().getParcelable(ARG_URI);
        String[] projection = null;
        String selection = null;
        String sortOrder = null;
        // Each case picks a locale-specific projection, an optional filter and a sort with
        // tie-breakers. For points, two players with 40 points are ordered by goals, then by fewer
        // games played. Goalkeeper types keep only rows with position 'gk' and the stats flag 1,
        // and goals-against average sorts ascending because lower is better.
        switch (type) {
            case STATISTIC_TYPE_POINTS:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_POINTS_RU : StatisticQuery.PROJECTION_PLAYERS_POINTS_EN;
                sortOrder = "team_members_points DESC, team_members_goals DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_POINTS_D:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_POINTS_D_RU : StatisticQuery.PROJECTION_PLAYERS_POINTS_D_EN;
                selection = "team_member_position='d'";
                sortOrder = "team_members_points DESC, team_members_goals DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_GOALS:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_GOALS_RU : StatisticQuery.PROJECTION_PLAYERS_GOALS_EN;
                sortOrder = "team_members_goals DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_GOALS_D:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_GOALS_D_RU : StatisticQuery.PROJECTION_PLAYERS_GOALS_D_EN;
                selection = "team_member_position='d'";
                sortOrder = "team_members_goals DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_ASSISTS:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_ASSISTS_RU : StatisticQuery.PROJECTION_PLAYERS_ASSISTS_EN;
                sortOrder = "team_members_assists DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_ASSISTS_D:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_ASSISTS_D_RU : StatisticQuery.PROJECTION_PLAYERS_ASSISTS_D_EN;
                selection = "team_member_position='d'";
                sortOrder = "team_members_assists DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_PLUS_MINUS:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_PLUS_MINUS_RU : StatisticQuery.PROJECTION_PLAYERS_PLUS_MINUS_EN;
                sortOrder = "team_members_plus_minus DESC, team_members_goals DESC, team_members_games_played ASC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_WINNING_GOALS:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_WINNING_RU : StatisticQuery.PROJECTION_PLAYERS_WINNING_EN;
                sortOrder = "team_members_game_winning_goals DESC, team_members_games_played ASC, team_members_plus_minus DESC, team_members_penalty_in_minutes ASC ";
                break;
            case STATISTIC_TYPE_SAVES_PERCENTAGE:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_SAVES_PERCENTAGE_RU : StatisticQuery.PROJECTION_PLAYERS_SAVES_PERCENTAGE_EN;
                selection = "team_member_position='gk' AND teams_members_is_stats=1 ";
                sortOrder = "teams_members_saves_percentage DESC, team_members_games_played DESC, teams_members_sv DESC, teams_members_w DESC ";
                break;
            case STATISTIC_TYPE_GOAL_AGAINST_AVERAGE:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_GAA_RU : StatisticQuery.PROJECTION_PLAYERS_GAA_EN;
                selection = "team_member_position='gk' AND teams_members_is_stats=1 ";
                sortOrder = "teams_members_gaa ASC, team_members_games_played DESC, teams_members_sv DESC, teams_members_w DESC ";
                break;
            case STATISTIC_TYPE_SHOOTOUTS:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_SHUTOUTS_RU : StatisticQuery.PROJECTION_PLAYERS_SHUTOUTS_EN;
                selection = "team_member_position='gk' AND teams_members_is_stats=1 ";
                sortOrder = "teams_members_so DESC, team_members_games_played DESC, teams_members_sv DESC, teams_members_w DESC ";
                break;
            case STATISTIC_TYPE_PENALTY_IN_MINUTES:
                projection = languageRU ? StatisticQuery.PROJECTION_PLAYERS_PENALTY_IN_MINUTES_RU : StatisticQuery.PROJECTION_PLAYERS_PENALTY_IN_MINUTES_EN;
                sortOrder = "team_members_penalty_in_minutes DESC, team_members_games_played ASC ";
                break;
            // An unknown type leaves projection, selection and order null, which queries every
            // column unfiltered and in provider order.
            default:
                break;
        }
        return new CursorLoader(getActivity(), uri, projection, selection, null, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (getActivity() != null) {
            // Swaps in null or empty cursors too, so the empty-text message replaces stale rows.
            mStatisticPlayersCursorAdapter.swapCursor(cursor);
            setListShown(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mStatisticPlayersCursorAdapter != null) {
            mStatisticPlayersCursorAdapter.swapCursor(null);
        }
    }

    /**
     * Fields are package-private so the view injector can assign them.
     */
    static class ViewHolder {
        @InjectView(R.id.position)
        TextView position;
        @InjectView(R.id.team)
        TextView team;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.gp)
        TextView gp;
        @InjectView(R.id.value)
        TextView value;
        @InjectView(R.id.foto)
        ImageView foto;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class StatisticPlayerCursorAdapter extends CursorAdapter {

        public StatisticPlayerCursorAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public void bindView(View mView, Context ctx, Cursor cursor) {
            final ViewHolder holder = (ViewHolder) mView.getTag();
            // The rank comes from the cursor row, so row 0 shows "1." and players tied on a value
            // still get different ranks.
            final String rank = cursor.getPosition() + 1 + ".";
            // Columns by index: 2 photo URL, 3 name, 4 team, 5 games played, 6 the statistic's
            // value.
            final String team = cursor.getString(4);
            final String name = cursor.getString(3);
            final String gp = cursor.getString(5);
            final String value = cursor.getString(6);
            final String url = cursor.getString(2);
            holder.position.setText(rank);
            holder.team.setText(team);
            UIUtils.setPlayerName(ctx, holder.name, name);
            holder.gp.setText(gp);
            holder.value.setText(value);
            // Without a URL the photo view is left unchanged.
            if (url != null)
                Picasso.with(ctx).load(url).noFade().into(holder.foto);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = LayoutInflater.from(context).inflate(R.layout.list_item_stat_player, parent, false);
            // Attaches the holder as the view's tag; bindView casts getTag() back and would fail
            // on a view not built here.
            final ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }
    }

}
