/*
 * Shows a standings table as a list backed by a cursor. newInstance stores a content Uri and a
 * filter type. onViewCreated styles the list, adds a non-selectable legend header, and installs an
 * empty adapter with the list hidden. onActivityCreated then starts the loader, whose query picks
 * a projection and rank ordering from the locale and the filter. onLoadFinished swaps the cursor
 * into the adapter and reveals the list. Tapping a team row opens that team's Uri with the club id
 * as an extra.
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
import butterknife.Optional;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.StandingsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class StandingsListFragment extends SherlockListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(StandingsListFragment.class);

    private static final String ARG_URI = "arg_uri";
    private static final String ARG_FILTER = "arg_filter";

    /**
     * Identifies the single loader in this fragment's LoaderManager.
     */
    private static final int STANDINGS_LOADER = 150;

    /**
     * Created in onViewCreated and swapped in the loader callbacks. onLoaderReset checks it for
     * null before use.
     */
    private StandingsCursorAdapter mStandingsCursorAdapter;

    /**
     * Filter type 1 selects conference standings and 2 selects division standings; any other value
     * gives league standings.
     */
    public static Fragment newInstance(Uri rootUri, int type) {
        Fragment f = new StandingsListFragment();
        final Bundle args = new Bundle(1);
        args.putParcelable(ARG_URI, rootUri);
        args.putInt(ARG_FILTER, type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onViewCreated, so the adapter exists before any load result is
        // delivered.
        getLoaderManager().initLoader(STANDINGS_LOADER, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIUtils.clearListStyle(getListView());
        view.setBackgroundResource(R.color.white);

        setEmptyText(getActivity().getString(R.string.NoDataMessage));
        // The legend is added before the adapter is set, because older ListView versions reject
        // addHeaderView once an adapter is attached.
        addLegend();

        // Create an empty adapter we will use to display the loaded data. We pass null for the
        // cursor, then update it in onLoadFinished()
        mStandingsCursorAdapter = new StandingsCursorAdapter(getActivity());
        setListAdapter(mStandingsCursorAdapter);

        // The list stays hidden, with a progress indicator, until onLoadFinished calls
        // setListShown(true).
        setListShown(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu when this is called, so the menu starts empty for
        // this fragment.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Created once per inflated row in newView and kept as the row's tag, so bindView never looks
     * up views again.
     */
    static class ViewHolder {
        @InjectView(R.id.position) TextView position;
        @InjectView(R.id.team)     TextView team;
        @InjectView(R.id.gp)       TextView gp;
        @InjectView(R.id.pts)      TextView pts;
        @InjectView(R.id.logo)     ImageView logo;

        // optional columns, absent in shorter layouts
        @InjectView(R.id.w)        @Optional TextView  w;
        @InjectView(R.id.l)        @Optional TextView  l;
        @InjectView(R.id.gf)       @Optional TextView gf;
        @InjectView(R.id.ga)       @Optional TextView ga;
        @InjectView(R.id.pim)      @Optional TextView pim;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private void addLegend() {
        // setListAdapter(null) is called before the header is added. The count check keeps a
        // repeated call on the same ListView from adding a second legend.
        if (getListView().getHeaderViewsCount() == 0) {
            setListAdapter(null);
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_stat_team, getListView(), false);
            // Passing false for isSelectable makes the legend non-clickable, but its row still
            // counts in the list positions.
            getListView().addHeaderView(view, null, false);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // List positions include the header. With one legend row, a tap on the first team
        // (position 1) gives adapter position 0, and the header itself would give -1, which the
        // check below skips.
        final int adapterPosition = position - getListView().getHeaderViewsCount();

        if (adapterPosition >= 0) {
            final Cursor cursor = mStandingsCursorAdapter.getCursor();
            cursor.moveToPosition(adapterPosition);

            // Column 1 is the team id used to build the Uri. Column 3 is the club id, which is
            // also used for the logo in bindView.
            final String teamId = cursor.getString(1);

            final Intent intent = new Intent(Intent.ACTION_VIEW, KHLContract.Teams.buildTeamsUri(teamId));
            intent.putExtra("sk.eglu.khl.android.extra.CLUB_ID", cursor.getString(3));
            startActivity(intent);
        }
    }


    /**
     * CursorAdapter binding the standings rows to the list.
     */
    public class StandingsCursorAdapter extends CursorAdapter {

        public StandingsCursorAdapter(Context context) {
            // Starts with no cursor and autoRequery off; the loader supplies cursors through
            // swapCursor.
            super(context, null, false);
        }

        @Override
        public void bindView(View view, Context ctx, Cursor cursor) {
            final ViewHolder holder = (ViewHolder) view.getTag();

            // Column map: 2 team title, 3 club id, 4 games played, 5 wins, 6 losses, 7 goals for,
            // 8 goals against, 9 penalty minutes, 10 points, 11 rank position. These indexes
            // assume all six projections use this same order.
            String teamClubId = cursor.getString(3);

            String teamTitle = cursor.getString(2);
            String gp   = cursor.getString(4);
            String pts  = cursor.getString(10);
            String w    = cursor.getString(5);
            String l    = cursor.getString(6);
            String gf   = cursor.getString(7);
            String ga   = cursor.getString(8);
            String pim  = cursor.getString(9);

            String position = cursor.getString(11);

            holder.position.setText(position);

            holder.team.setText(teamTitle);
            holder.gp.setText(gp);
            holder.pts.setText(pts);

            UIUtils.setTeamLogoById(ctx, teamClubId, holder.logo);

            /**
            * The extra columns exist only if the layout has them
            */
            if (holder.w != null) {
                holder.w.setText(w);
                holder.l.setText(l);
                holder.gf.setText(gf);
                holder.ga.setText(ga);
                holder.pim.setText(pim);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each row inflates the same list_item_stat_team layout. Recycled rows skip newView
            // and go straight to bindView with the holder in their tag.
            final View view = LayoutInflater.from(context).inflate(R.layout.list_item_stat_team, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri uri = getArguments().getParcelable(ARG_URI);

        CursorLoader loader;
        // Locale and filter together select one of six projections; the sort column matches the
        // chosen scope.
        if (!LanguageUtil.isRuLocale()) {
            switch (getArguments().getInt(ARG_FILTER)) {
                case 1:
                     loader = new CursorLoader(
                             getActivity(),
                             uri,
                             StandingsQuery.PROJECTION_EN_CONFERENCE,
                             null,
                             null,
                             "team_rank_conference ASC"
                     );
                    break;
                case 2:
                    loader = new CursorLoader(
                            getActivity(),
                            uri,
                            StandingsQuery.PROJECTION_EN_DIVISION,
                            null,
                            null,
                            "team_rank_division ASC"
                    );
                    break;
                // Also covers a missing filter, since getInt returns 0 when no filter is stored.
                default:
                    loader = new CursorLoader(
                            getActivity(),
                            uri,
                            StandingsQuery.PROJECTION_EN_LEAGUE,
                            null,
                            null,
                            "team_rank_league ASC"
                    );
            }
        } else {
            switch (getArguments().getInt(ARG_FILTER)) {
                case 1:
                    loader = new CursorLoader(
                            getActivity(),
                            uri,
                            StandingsQuery.PROJECTION_RU_CONFERENCE,
                            null,
                            null,
                            "team_rank_conference ASC"
                    );
                    break;
                case 2:
                    loader = new CursorLoader(
                            getActivity(),
                            uri,
                            StandingsQuery.PROJECTION_RU_DIVISION,
                            null,
                            null,
                            "team_rank_division ASC"
                    );
                    break;
                default:
                    loader = new CursorLoader(
                            getActivity(),
                            uri,
                            StandingsQuery.PROJECTION_RU_LEAGUE,
                            null,
                            null,
                            "team_rank_league ASC"
                    );
            }
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (getActivity() == null) return;

        // swapCursor returns the previous cursor without closing it, leaving its lifecycle to the
        // loader that owns it.
        mStandingsCursorAdapter.swapCursor(cursor);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference to the cursor the loader is about to close.
        if (mStandingsCursorAdapter != null) mStandingsCursorAdapter.swapCursor(null);
    }

}
