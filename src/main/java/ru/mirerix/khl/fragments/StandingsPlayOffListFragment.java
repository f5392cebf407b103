/*
 * Shows one play-off phase as a list of series, with both teams' logos, names and wins, and opens
 * a series when it is tapped. The Uri passed to newInstance is read in onAttach and used twice: as
 * the loader's query Uri and to derive the phase that decides whether conference headers appear.
 * The list stays hidden from onViewCreated until onLoadFinished, and setListVisible keeps it
 * hidden while the sliding menu is open. The inner adapter reads cursor columns by fixed index, so
 * it depends on the order of the play-off projections chosen in onCreateLoader.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.StandingsQuery;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.UIUtils;

public class StandingsPlayOffListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Log tag used by the empty-cursor message in onLoadFinished.
     */
    private static final String TAG = "StandingsListFragment";
    /**
     * Value of cursor column 7 that marks a series as finished; only then are winner and loser
     * styled differently.
     */
    private static final int GAME_FINISHED = 1;
    /**
     * Argument key for the standings Uri; newInstance writes it and onAttach reads it back.
     */
    private static String URI = "standings_play_off_list_fragment_uri";
    /**
     * Phase value for which bindView hides the conference header on every row.
     */
    private static final String CHAMPIONSHIP_FINALS = "1";
    /**
     * Loader id, unique only within this fragment's LoaderManager.
     */
    private static final int STANDINGS_LOADER = 170;
    private StandingsCursorAdapter mStandingsCursorAdapter;
    private String mStandingsPlayOffListFragmentType;
    private Uri mUriStandings;

    public static Fragment newInstance(Uri uri) {
        StandingsPlayOffListFragment f = new StandingsPlayOffListFragment();
        Bundle args = new Bundle();
        args.putParcelable(URI, uri);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the Uri and phase here because onActivityCreated, which runs later, starts the loader
     * that needs mUriStandings.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mUriStandings = getArguments().getParcelable(URI);
        mStandingsPlayOffListFragmentType = KHLContract.PlayOffs.getPhase(mUriStandings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(STANDINGS_LOADER, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        UIUtils.styleListFragment(view, listView, getActivity().getApplicationContext());
        setEmptyText(getActivity().getString(R.string.NoDataMessage));
        UIUtils.setupListHeaderAndFooter(listView, true, false, getActivity());
        // The adapter must be set before setListVisible, which does nothing while getListAdapter()
        // is null.
        mStandingsCursorAdapter = new StandingsCursorAdapter(getActivity());
        setListAdapter(mStandingsCursorAdapter);
        setListVisible(false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Ignores positions past the adapter's count, such as a footer row; column 10 of the
        // projection holds the play-off id.
        if (mStandingsCursorAdapter != null && mStandingsCursorAdapter.getCount() > position) {
            final Cursor cursor = mStandingsCursorAdapter.getCursor();
            cursor.moveToPosition(position);
            final String playOffId = cursor.getString(10);
            final Intent intent = new Intent(Intent.ACTION_VIEW, KHLContract.PlayOffs.buildPlayOffGameIdURI(playOffId));
            startActivity(intent);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both projections must keep the same column order, because bindView and onListItemClick
        // read columns by index.
        if (!LanguageUtil.isRuLocale())
            return new CursorLoader(getActivity(), mUriStandings, StandingsQuery.PROJECTION_PLAY_OFF_EN, null, null, null);
        else
            return new CursorLoader(getActivity(), mUriStandings, StandingsQuery.PROJECTION_PLAY_OFF_RU, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A load can finish after the fragment is detached; without an activity, resources and the
        // sliding menu can't be reached.
        if (getActivity() != null) {
            // moveToFirst returns false for an empty cursor; an empty result replaces the previous
            // cursor in the adapter too.
            if (cursor != null && cursor.moveToFirst()) {
                mStandingsCursorAdapter.swapCursor(cursor);
                setListAdapter(mStandingsCursorAdapter);
            } else {
                mStandingsCursorAdapter.swapCursor(cursor);
                Log.d(TAG, "onLoadFinished with empty cursor!!!");
            }
            // Runs for empty results too, so the empty-text message becomes visible instead of the
            // progress view.
            setListVisible(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the old cursor so the adapter no longer reads a cursor the loader is about to
        // close.
        if (mStandingsCursorAdapter != null) {
            mStandingsCursorAdapter.swapCursor(null);
        }
    }

    /**
     * Inner, not static, because bindView reads the fragment's phase and resources.
     */
    public class StandingsCursorAdapter extends CursorAdapter {

        public StandingsCursorAdapter(Context context) {
            // Starts with no cursor and no auto-requery; rows arrive through swapCursor in
            // onLoadFinished.
            super(context, null, false);
        }

        @Override
        public void bindView(View view, Context ctx, Cursor cursor) {
            final ImageView team_a_logo = (ImageView) view.findViewById(R.id.team_a_logo);
            final ImageView team_b_logo = (ImageView) view.findViewById(R.id.team_b_logo);
            // Columns 1 and 2 are the two team ids, 3 and 4 the names, 5 and 6 the wins, 8 the
            // conference number.
            UIUtils.setTeamLogoById(ctx, cursor.getString(1), team_a_logo);
            UIUtils.setTeamLogoById(ctx, cursor.getString(2), team_b_logo);
            final TextView team_a_name = (TextView) view.findViewById(R.id.team_a_name);
            final TextView team_b_name = (TextView) view.findViewById(R.id.team_b_name);
            team_a_name.setText(cursor.getString(3));
            team_b_name.setText(cursor.getString(4));
            final TextView team_a_wins = (TextView) view.findViewById(R.id.team_a_wins);
            final TextView team_b_wins = (TextView) view.findViewById(R.id.team_b_wins);
            final TextView finished = (TextView) view.findViewById(R.id.finished);
            finished.setText(cursor.getString(11));
            finished.setVisibility(View.VISIBLE);
            // Every branch below sets all six styles, because recycled row views keep the colors
            // and grayscale of the row they showed before.
            final int winColor = getResources().getColor(R.color.black);
            final int falseColor = getResources().getColor(R.color.header_text_color);
            if (GAME_FINISHED == cursor.getInt(7)) {
                // Team A is the winner only when its wins are strictly greater, e.g. 4 against 2;
                // a tie falls to the else branch and styles team B as the winner.
                if (cursor.getInt(5) > cursor.getInt(6)) {
                    UIUtils.setBlackAndWhite(false, team_a_logo);
                    UIUtils.setBlackAndWhite(true, team_b_logo);
                    team_a_wins.setTextColor(winColor);
                    team_a_name.setTextColor(winColor);
                    team_b_wins.setTextColor(falseColor);
                    team_b_name.setTextColor(falseColor);
                } else {
                    UIUtils.setBlackAndWhite(true, team_a_logo);
                    UIUtils.setBlackAndWhite(false, team_b_logo);
                    team_a_wins.setTextColor(falseColor);
                    team_a_name.setTextColor(falseColor);
                    team_b_wins.setTextColor(winColor);
                    team_b_name.setTextColor(winColor);
                }
            } else {
                UIUtils.setBlackAndWhite(false, team_a_logo);
                UIUtils.setBlackAndWhite(false, team_b_logo);
                team_a_wins.setTextColor(winColor);
                team_a_name.setTextColor(winColor);
                team_b_wins.setTextColor(winColor);
                team_b_name.setTextColor(winColor);
            }


            team_a_wins.setText(cursor.getString(5));
            team_b_wins.setText(cursor.getString(6));

            final LinearLayout header = (LinearLayout) view.findViewById(R.id.header);
            final TextView headerText = (TextView) header.findViewById(R.id.title);
            // Rows in the championship-finals phase have no conference headers, so the header is
            // hidden outright.
            if (CHAMPIONSHIP_FINALS.equals(mStandingsPlayOffListFragmentType)) {
                header.setVisibility(View.GONE);
            } else {
                setupByConference(headerText, header, cursor, view, ctx);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.standings_play_off_list_fragment_row, parent, false);
        }

    }

    // Shows the conference header only on the first row of each conference
    public void setupByConference(TextView headerText, LinearLayout header, Cursor cursor, View view, Context ctx) {
        // Conference number n picks element n - 1 of R.array.conference, so 1 gives the first
        // entry and 0 would throw ArrayIndexOutOfBoundsException.
        header.setVisibility(View.GONE);
        headerText.setText(ctx.getResources().getStringArray(R.array.conference)[cursor.getInt(8) - 1]);
        final int actualConference = cursor.getInt(8);
        // Moves the shared cursor back one row and leaves it there, so this must stay the last
        // cursor read in bindView. With conferences 1, 1, 2 in rows 0 to 2, headers show on row 0,
        // where moveToPrevious fails, and on row 2, where the conference changes.
        if (cursor.moveToPrevious()) {
            if (actualConference != cursor.getInt(8))
                header.setVisibility(View.VISIBLE);
        } else
            header.setVisibility(View.VISIBLE);
    }

    private void setListVisible(boolean setVisible) {

        // The host activity must be a MenuActivity. With the sliding menu open, the list stays
        // hidden even when asked to show, and it is shown only when asked with the menu closed;
        // none of the branches act without an adapter.
        if (((MenuActivity) getSherlockActivity()).getSlidingMenu().isMenuShowing() && setVisible && getListAdapter() != null)
            setListShown(false);
        else if (!setVisible && getListAdapter() != null)
            setListShown(false);
        else if (setVisible && getListAdapter() != null && !((MenuActivity) getSherlockActivity()).getSlidingMenu().isMenuShowing()) {
            setListShown(true);
        }
    }
}
