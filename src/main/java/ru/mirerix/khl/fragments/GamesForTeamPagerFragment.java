/*
 * Shows one team's upcoming or finished games as swipeable pages with a dot indicator, falling
 * back to an empty-state message. onActivityCreated starts the loader and styles the indicator and
 * header, and onLoadFinished wraps each new cursor in a fresh TeamsPagerAdapter. That adapter
 * shares one cursor among all pages: each page's ViewHolder keeps its row position, and binding or
 * a tap first moves the cursor there. A tap opens the game detail screen, and finished games also
 * show their score.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragment;

import java.text.DateFormat;
import java.util.Date;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;
import ru.mirerix.khl.widget.CirclePageIndicator;

/**
 * The fragment for List of games team as a ViewPager
 */

public class GamesForTeamPagerFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(GamesForTeamPagerFragment.class);

    private static final String ARG_ID = "arg_id";
    private static final String ARG_UPCOMING = "arg_upcoming";

    private static final int LOADER = 190;



    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @InjectView(R.id.header)
    View mHeader;

    @InjectView(R.id.empty)
    TextView mEmpty;


    public GamesForTeamPagerFragment() {

    }

    /**
     * Arguments survive re-creation; the loader and the header text read only the upcoming flag.
     */
    public static Fragment newInstance(String id, boolean isUpcoming) {

        Fragment f = new GamesForTeamPagerFragment();

        Bundle args = new Bundle(2);
        args.putString(ARG_ID, id);
        args.putBoolean(ARG_UPCOMING, isUpcoming);
        f.setArguments(args);

        return f;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.pager_games, container, false);
        // Fills mPager, mIndicator, mHeader and mEmpty, which the later methods rely on; a missing
        // id throws here.
        ButterKnife.inject(this, view);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reconnects to an existing loader after a configuration change instead of running a new
        // query.
        getLoaderManager().initLoader(LOADER, null, this);


        mIndicator.setCentered(true);

        mIndicator.setFillColor(getResources().getColor(R.color.holo_blue));

        mIndicator.setPageColor(getResources().getColor(R.color.separator));

        mIndicator.setStrokeWidth(0);

        // 2 dp is converted to pixels for this screen; at a density of 2.0 the dot radius is 4 px.
        mIndicator.setRadius(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()));

        final int title, message;

        // The header title and the empty text follow the same flag: upcoming games or previous
        // games.
        title = getArguments().getBoolean(ARG_UPCOMING) ?
                R.string.team_info_upcoming_games : R.string.previousGames;

        message = getArguments().getBoolean(ARG_UPCOMING) ?
                R.string.noUpcomingGames : R.string.noPreviousGames;


        ((TextView) ButterKnife.findById(mHeader, R.id.title))
                .setText(getString(title).toUpperCase());
        mEmpty.setText(message);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri teamUri = getActivity().getIntent().getData();
        final String teamId = KHLContract.Teams.getId(teamUri);

        final boolean isUpcomingGames = getArguments().getBoolean(ARG_UPCOMING);

        // The same team URI serves both variants; the selection alone picks upcoming or finished
        // games.
        teamUri = KHLContract.Teams.buildTeamInfoUpcomingGamesUri(teamId);

        String selection = isUpcomingGames ? "(("
                + "games.game_guest_team=? OR "
                + "games.game_home_team=?)" + " AND "
                + "games.game_datetime>=? AND "
                + "games.games_progress =?" + ")"
                :
                "(("
                        + "games.game_guest_team=? OR "
                        + "games.game_home_team=?)" + " AND "
                        + "games.game_datetime<=? AND "
                        + "games.games_progress =?" + ")";

        // Progress 0 goes with upcoming games and 100 with finished ones, matched against
        // games_progress.
        final String progress = isUpcomingGames ? "0" : "100";

        // The team id fills both team placeholders. Now goes in seconds, so 5,000 ms becomes "5",
        // and game_datetime must be at or after it for upcoming games, or at or before it for
        // finished ones.
        String[] selArgs = {
                teamId,
                teamId,
                Long.toString(System.currentTimeMillis() / 1000),
                progress
        };

        // Rows come oldest first; both projections must keep the column order that bindView and
        // onClick index by.
        return new CursorLoader(getActivity(), teamUri,
                LanguageUtil.isRuLocale() ? TeamsQuery.PROJECTION_INFO_RU : TeamsQuery.PROJECTION_INFO_EN,
                selection,
                selArgs,
                "games.game_datetime ASC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // After detach getActivity is null and the result is ignored.
        if (getActivity() == null)
            return;


        // A new adapter is built for every cursor, and the indicator is attached to the pager
        // after it.
        mPager.setAdapter(new TeamsPagerAdapter(getActivity(), data,
                getArguments().getBoolean(ARG_UPCOMING)));

        mIndicator.setViewPager(mPager);

        // Finished games come oldest first, so the pager jumps to the last page, the most recent
        // game: with 5 rows it shows the page at index 4. The flag defaults to true here.
        if (!getArguments().getBoolean(ARG_UPCOMING, true)) {
            mPager.setCurrentItem(data.getCount() - 1);

        }

        // moveToFirst is false for a null or empty cursor, and in that case the empty text is
        // shown instead of the pager and indicator.
        if (data != null && data.moveToFirst()) {

            mEmpty.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);


        }
        else {
            mEmpty.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Detaches the adapter before the loader closes its cursor, so no page is bound from a
        // closed cursor.
        if (mPager != null) {
            mPager.setAdapter(null);
        }

    }

    /**
     * Pages come from a cursor it does not own; the loader opens and closes it.
     */
    public static class TeamsPagerAdapter extends PagerAdapter
            implements View.OnClickListener {

        private Context mCtx;
        private Cursor mCursor;
        private boolean mIsUpcoming;

        public TeamsPagerAdapter(Context context, Cursor cursor, boolean isUpcoming) {
            mCtx = context;
            mCursor = cursor;
            mIsUpcoming = isUpcoming;
        }

        @Override
        public int getCount() {
            return mCursor.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is a freshly inflated view added to the container. The view itself is
            // returned as the key, which isViewFromObject compares by identity.
            View view = newView(container, position);
            bindView(view);
            container.addView(view);
            // One listener, this adapter, handles taps on every page.
            view.setOnClickListener(this);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved; pages are rebuilt from the cursor.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}


        public void onClick(View v) {

            final ViewHolder holder = (ViewHolder) v.getTag();

            // The shared cursor may sit on any row, so it is moved to this page's position before
            // reading column 6, the game id.
            mCursor.moveToPosition(holder.pos);

            // column 6 of the TeamsQuery projection holds the game id
            final String gameId = mCursor.getString(6);

            Intent intent = new Intent(Intent.ACTION_VIEW, KHLContract.Games.buildGameDetailUri(gameId));
            mCtx.startActivity(intent);

        }

        public void bindView(View view) {

            final ViewHolder holder = (ViewHolder) view.getTag();
            // Same repositioning as onClick, so every read below comes from this page's row.
            mCursor.moveToPosition(holder.pos);

            // column indices follow the TeamsQuery projection
            final String teamLeft = mCursor.getString(3);
            final String teamRight = mCursor.getString(4);
            final String teamIdLeft = mCursor.getString(1);
            final String teamIdRight = mCursor.getString(2);
            final String scoreLeft = mCursor.getString(8);
            final String scoreRight = mCursor.getString(9);
            // game_datetime is in seconds: 3,600 becomes 3,600,000 ms.
            final Date date = new Date(mCursor.getLong(5) * 1000);
            final DateFormat df = android.text.format.DateFormat.getDateFormat(mCtx);

            UIUtils.setTeamLogoById(mCtx, teamIdLeft, holder.leftLogo);
            UIUtils.setTeamLogoById(mCtx, teamIdRight, holder.rightLogo);

            holder.leftTeam.setText(teamLeft);
            holder.rightTeam.setText(teamRight);

            holder.date.setText(UIUtils.formatToTodayOrYesterday(date, df, mCtx));

            // Only finished games show a score, joined from columns 8 and 9 as in "3:2"; upcoming
            // pages keep the vs text from the layout.
            if (!mIsUpcoming) {
                holder.vs.setText(scoreLeft + ":" + scoreRight);
            }

        }

        public View newView(ViewGroup parent, int position) {

            final View view = LayoutInflater.from(mCtx).inflate(R.layout.list_item_game_vs, parent, false);

            final ViewHolder holder = new ViewHolder(view, position);

            view.setTag(holder);

            return view;

        }
    }

    static class ViewHolder {

        /**
         * Cursor row of this page, set once when the page is created and used by bindView and
         * onClick.
         */
        int pos;

        ViewHolder(View v, int position) {

            pos = position;

            ButterKnife.inject(this, v);
        }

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

        @InjectView(R.id.vs)
        TextView vs;

    }

}
