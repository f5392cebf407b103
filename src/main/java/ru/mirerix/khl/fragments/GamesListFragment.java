/*
 * Shows one month's games as a list with a date header above each new day, reading them from the
 * content provider through a CursorLoader. The month, year and team filter come from this
 * fragment's arguments, or from the parent fragment's when it has none. The team filter can change
 * through a local broadcast and the day filter through refreshDay; each change restarts the list
 * loader, whose onCreateLoader builds the selection from both. When the list finishes loading for
 * the current month, a second loader counts earlier games and its result scrolls the list once.
 * Tapping a row opens that game's details, either in a new activity or by refreshing the hosting
 * GameDetailActivity.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.io.GamesListQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GamesListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = LogUtils.makeLogTag(GamesListFragment.class);

    /**
     * Loader ids; onCreateLoader and onLoadFinished both switch on them to decide between the game
     * list and the scroll-position count.
     */
    private static final int GAMES_LIST_LOADER = 1;
    private static final int GAMES_SCROLL_POSITION_LOADER = 101;

    private static final String ARG_MONTH = "arg_month";
    private static final String ARG_YEAR = "arg_year";

    private static final String ARG_FILTER = "arg_filter";
    /**
     * Sentinel meaning no team filter; onCreateLoader adds the team clause only when mFilterValue
     * differs from it.
     */
    public static final String EMPTY_FILTER_VALUE = "-1";
    private String mFilterValue = EMPTY_FILTER_VALUE;
    /**
     * -1 means every day of the month; any other value is matched against the game_day column.
     */
    private int mDayFilter = -1;
    /**
     * Set after the first scroll request so that later reloads, such as a filter change, do not
     * jump the list back to today.
     */
    private boolean mScrollBlocked = false;


    private GamesCursorAdapter mAdapter;

    /**
     * An intent whose team extra equals the current filter returns without reloading. An intent
     * without that extra, or with a new value, restarts the list loader.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("broadcast_filter_team")) {
                String value = intent.getStringExtra("broadcast_filter_team");
                if (mFilterValue.equals(value))
                    return;
                else
                    mFilterValue = value;
            }

            restartGamesListLoader();

        }
    };

    public GamesListFragment() { }

    /**
     * The fragment also works without these arguments when it sits inside a parent fragment that
     * has them; see onAttach.
     */
    public static Fragment newInstance(int month, int year, String filterValue) {
        Fragment f = new GamesListFragment();

        Bundle args = new Bundle(4);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putString(ARG_FILTER, filterValue);

        f.setArguments(args);

        return f;
    }

    /**
     * The receiver registered here is removed in onDetach, so broadcasts reach the fragment only
     * while it is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        // Without own arguments, take the parent fragment's ones
        if (getArguments() == null)
            setArguments(getParentFragment().getArguments());

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcast_filter_team"));

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        int month = getArguments().getInt(ARG_MONTH);
        int year = getArguments().getInt(ARG_YEAR);



        // Replaces the EMPTY_FILTER_VALUE default with the caller's team filter before the first
        // loader is created in onActivityCreated.
        mFilterValue = getArguments().getString(ARG_FILTER);

        // Inform the framework that this fragment wants to participate in populating the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inside GameDetailActivity the list uses the menu background, matching the dark row
        // layout that newView picks for the same host.
        if(getActivity() instanceof GameDetailActivity) {
            view.setBackgroundResource(R.color.menuBackground);
        } else {
            view.setBackgroundResource(R.color.white);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is set and the list hidden before initLoader, so onLoadFinished always finds
        // mAdapter and can reveal the list.
        UIUtils.clearListStyle(getListView());
        setEmptyText(getActivity().getString(R.string.NoDataMessage));

        mAdapter = new GamesCursorAdapter(getActivity(), this);
        setListAdapter(mAdapter);
        setListShown(false);
        getLoaderManager().initLoader(GAMES_LIST_LOADER, null, this);


    }

    @Override
    public void onDetach() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Ignores clicks made before the adapter exists or on positions past the cursor's rows.
        if (mAdapter == null || mAdapter.getCount() <= position)
            return;

        Cursor cursor = mAdapter.getCursor();
        cursor.moveToPosition(position);
        // Column 1 of the list projection holds the game id that buildGameDetailUri needs.
        String gameId = cursor.getString(1);

        Intent gameDetailIntent = new Intent(Intent.ACTION_VIEW,
                KHLContract.Games.buildGameDetailUri(gameId));

        // Inside GameDetailActivity the current screen is reused: its intent is swapped and
        // refresh reloads it, instead of stacking another detail activity.
        if (getActivity() instanceof GameDetailActivity) {
            getActivity().setIntent(gameDetailIntent);
            ((GameDetailActivity) getActivity()).refresh();
        } else {
            startActivity(gameDetailIntent);
        }

    }

    /**
     * Destroying before initLoader forces onCreateLoader to run again with the current filters;
     * initLoader alone would keep the existing loader and its old selection. getView is checked
     * because setListShown needs the view.
     */
    private void restartGamesListLoader() {
        if (getView() != null) {
            setListShown(false);
        }

        getLoaderManager().destroyLoader(GAMES_LIST_LOADER);
        getLoaderManager().initLoader(GAMES_LIST_LOADER, null, this);
    }

    /**
     * Example: team filter "12" with day 5 gives "(T1.team_club_id =? OR T2.team_club_id =? ) AND
     * game_day =?" with arguments {"12","12","5"}; day 5 alone gives "game_day =? " with {"5"}.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;

        // Filter
        if (!EMPTY_FILTER_VALUE.equals(mFilterValue)) {
            selection = "(T1.team_club_id =? OR T2.team_club_id =? )";
            selectionArgs = new String[]{mFilterValue, mFilterValue};
        }

        if (mDayFilter != -1) {

            if (selection == null)
                selection = "game_day =? ";
            else
                selection = selection + " AND game_day =?";

            if (selectionArgs == null)
                selectionArgs = new String[] {String.valueOf(mDayFilter)};
            else
                selectionArgs = new String[] {mFilterValue, mFilterValue, String.valueOf(mDayFilter)};

        }


        int month = getArguments().getInt(ARG_MONTH);
        int year = getArguments().getInt(ARG_YEAR);

        // Calendar.MONTH is zero-based, so the equality test below only matches when ARG_MONTH
        // uses the same 0 to 11 scale.
        GregorianCalendar cal = new GregorianCalendar();
        final int currentMonth = cal.get(GregorianCalendar.MONTH);
        final int currentYear = cal.get(GregorianCalendar.YEAR);
        // Today's day of month, for example "7", passed to the month-games-before Uri to count
        // games ahead of today.
        final String day = String.valueOf(cal.get(GregorianCalendar.DAY_OF_MONTH));

        CursorLoader loader = null;

        switch (id) {
            // Load month games
            case GAMES_LIST_LOADER:
                Uri uri = KHLContract.Games.buildMonthGamesUri(String.valueOf(month),
                        KHLApplication.getInstance().getTournamentId());
                loader = new CursorLoader(getActivity(), uri,
                        LanguageUtil.isRuLocale() ? GamesListQuery.PROJECTION_RU : GamesListQuery.PROJECTION_EN,
                        selection,
                        selectionArgs,
                        "game_datetime ASC,game_home_team ASC");
                break;

            case GAMES_SCROLL_POSITION_LOADER:
                // Outside the current month and year no loader is built, and null is returned.
                if (month != currentMonth || year != currentYear)
                    break;

                uri = KHLContract.Games.buildMonthGamesBeforeUri(String.valueOf(month),
                        KHLApplication.getInstance().getTournamentId(), day);
                // A single count(*) column yields one row whose value onLoadFinished uses as the
                // target list position.
                loader = new CursorLoader(getActivity(), uri,
                        new String[] {"count(*)"},
                        selection,
                        selectionArgs,
                        "game_datetime ASC,game_home_team ASC");
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Load results arriving after detachment are dropped, since the list and resources are no
        // longer available.
        if (getActivity() == null) {
            return;
        }
        switch (loader.getId()) {
            case GAMES_LIST_LOADER:
                // The filter flag is set before swapCursor so the rows rebound from the new cursor
                // already show the clear control.
                mAdapter.setIsFilter(mDayFilter != -1);
                mAdapter.swapCursor(cursor);
                setListShown(true);
                // Scroll position is computed only after the list has data to scroll to.
                // onCreateLoader makes no loader outside the current month, which the support
                // library no longer accepts, so it is not asked for one then.
                GregorianCalendar now = new GregorianCalendar();
                if (getArguments().getInt(ARG_MONTH) == now.get(GregorianCalendar.MONTH)
                        && getArguments().getInt(ARG_YEAR) == now.get(GregorianCalendar.YEAR))
                getLoaderManager().initLoader(GAMES_SCROLL_POSITION_LOADER, null, this);
                break;

            case GAMES_SCROLL_POSITION_LOADER:
                int count;
                // A count of 0 means no earlier games this month, so the list stays at the top.
                if (cursor != null && cursor.moveToFirst() && (count = cursor.getInt(0)) > 0) {
                    scrollListViewToPosition(count);
                }
                break;
        }


    }

    /**
     * The scroll is posted so it runs after the list has laid out the newly swapped rows. Only the
     * first call scrolls, and the block is set whether or not it did.
     */
    private void scrollListViewToPosition(final int scrollPosition) {
        if (!mScrollBlocked) {
            final ListView list = getListView();
            list.post(new Runnable() {
                @Override
                public void run() {
                    list.setSelection(scrollPosition);
                    // getChildAt indexes the currently visible children, not adapter positions, so
                    // v is null when the target lies outside that range.
                    View v = list.getChildAt(scrollPosition);
                    if (v != null) {
                        v.requestFocus();
                    }

                }
            });
        }

        mScrollBlocked = true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The adapter drops the cursor the loader is about to release, so bindView never reads a
        // closed cursor.
        if (mAdapter != null)
            mAdapter.swapCursor(null);
    }

    /**
     * Passing -1 clears the day filter; the same day twice does not reload.
     */
    public void refreshDay(int day) {
        if (mDayFilter != day) {
            mDayFilter = day;
            restartGamesListLoader();
        }
    }

    /**
     * Binds game rows from the loader's cursor. It is an inner class so it can resolve colors
     * through the fragment's resources, and it reaches the fragment from click handlers only
     * through a weak reference.
     */
    public class GamesCursorAdapter extends CursorAdapter {

        private boolean mIsFilter = false;

        /**
         * Colors are resolved once, when the adapter is built, which requires the fragment to be
         * attached; onActivityCreated meets this.
         */
        final int colorRed = getResources().getColor(R.color.holo_red_dark);
        final int colorBlack = getResources().getColor(R.color.black);

        private WeakReference<GamesListFragment> mGameListRef;

        public GamesCursorAdapter(Context context, GamesListFragment fragment) {
            // Starts without a cursor and without auto-requery; rows arrive only through
            // swapCursor from onLoadFinished.
            super(context, null, false);

            mGameListRef = new WeakReference<>(fragment);
        }

        public void setIsFilter(boolean isFilter) {
            this.mIsFilter = isFilter;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            ViewHolder holder = (ViewHolder) view.getTag();

            // These fixed column indexes are used whichever of PROJECTION_RU or PROJECTION_EN was
            // chosen, so both projections must keep the same column order.
            String homeTeamTitle = cursor.getString(8);
            String guestTeamTitle = cursor.getString(9);

            String guestScore = cursor.getString(5);
            String homeScore = cursor.getString(3);

            String homeTeamClubId = cursor.getString(10);
            String guestTeamClubId = cursor.getString(11);

            int progress = cursor.getInt(14);
            String stream = cursor.getString(15);
            int highlights = cursor.getInt(18);

            // Column 6 is the game time in seconds; for example 1,000 seconds becomes 1,000,000 ms
            // for Date.
            long gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(6));

            Date gameDate = new Date(gameDateLong);

            @SuppressWarnings("deprecation")
            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            @SuppressWarnings("deprecation")
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);

            String gameDateString = dateFormat.format(gameDate);
            String gameTimeString = timeFormat.format(gameDate);

            // With a stream, progress 100 shows video and 0 to 99 shows live. Without a stream,
            // 100 shows completed, 0 shows scheduled, and other values clear the text.
            if (!TextUtils.isEmpty(stream)) {
                if (progress == 100)
                    holder.status.setText(R.string.video);
                else if(progress >= 0)
                    holder.status.setText(R.string.live);
            } else {
                if (progress == 100) {
                    holder.status.setText(R.string.game_list_game_completed);
                } else if (progress == 0) {
                    holder.status.setText(R.string.game_list_game_scheduled);
                } else {
                    holder.status.setText("");
                }
            }


            if (homeTeamTitle != null) {
                holder.teamLeft.setText(homeTeamTitle.toUpperCase());
            }

            if (guestTeamTitle != null) {
                holder.teamRight.setText(guestTeamTitle.toUpperCase());
            }

            // Score
            holder.scoreLeft.setText(homeScore);
            holder.scoreRight.setText(guestScore);

            UIUtils.setTeamLogoById(context, guestTeamClubId, holder.logoRight);
            UIUtils.setTeamLogoById(context, homeTeamClubId, holder.logoLeft);

            // Day divider
            String prevDate = null;
            // The previous row's date is read by stepping the cursor back and then forward again,
            // so the rest of bindView and the adapter still see this row.
            if (!cursor.isFirst()) {
                if (cursor.moveToPrevious()) {
                    long prevDateTime = TimeUnit.SECONDS.toMillis(cursor.getInt(6));
                    prevDate = dateFormat.format(Long.valueOf(prevDateTime));
                    cursor.moveToNext();
                }
            }

            // Rows are recycled, so the header is hidden first and shown only where the date
            // changes. Example: the second of two games on the same date gets no header.
            holder.header.setVisibility(View.GONE);
            if (prevDate == null || !prevDate.equals(gameDateString)) {
                holder.header.setVisibility(View.VISIBLE);
                TextView title = (TextView) ButterKnife.findById(holder.header, R.id.title);
                title.setText(UIUtils.formatToTodayOrYesterday(gameDate, dateFormat, context));
            }

            holder.time.setText(gameTimeString);

            // For finished games the higher score is red; on a tie, such as 2:2, both stay black.
            if (progress == 100) {
                int hScore = Integer.parseInt(homeScore);
                int gScore = Integer.parseInt(guestScore);

                holder.scoreLeft.setTextColor((hScore > gScore) ? colorRed : colorBlack);
                holder.scoreRight.setTextColor((gScore > hScore) ? colorRed : colorBlack);
            } else {
                holder.scoreLeft.setTextColor(colorBlack);
                holder.scoreRight.setTextColor(colorBlack);
            }

            if (mIsFilter) {
                View clear = holder.header.findViewById(R.id.clear);
                clear.setVisibility(View.VISIBLE);

                // In day-filter mode, tapping the header calls refreshDay(-1) to show the whole
                // month again. Nothing happens if the fragment has already been collected.
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GamesListFragment f = mGameListRef.get();
                        if (f != null)
                            f.refreshDay(-1);
                    }
                });
            }

            // The highlight marker shows only when the highlights column is above zero.
            holder.highlight.setVisibility((highlights > 0) ? View.VISIBLE : View.GONE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            int layout = R.layout.list_item_game;

            // Inside GameDetailActivity rows use the dark layout, matching the background set in
            // onViewCreated.
            if(context instanceof GameDetailActivity) {
                layout = R.layout.list_item_game_dark;
            }

            View view = LayoutInflater.from(context).inflate(layout, viewGroup, false);
            // The holder is attached as the view's tag so bindView can reuse its looked-up views
            // when the row is recycled.
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);

            return view;
        }
    }

    /**
     * The fields are package-private so the generated injector in the same package can assign
     * them.
     */
    static class ViewHolder {
        @InjectView(R.id.header)
        View header;
        @InjectView(R.id.logo_left)
        ImageView logoLeft;
        @InjectView(R.id.team_left)
        TextView teamLeft;
        @InjectView(R.id.score_left)
        TextView scoreLeft;
        @InjectView(R.id.logo_right)
        ImageView logoRight;
        @InjectView(R.id.team_right)
        TextView teamRight;
        @InjectView(R.id.score_right)
        TextView scoreRight;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.status)
        TextView status;
        @InjectView(R.id.higlight)
        TextView highlight;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
