/*
 * Lists a game's lineup as rows, each pairing a home player on the left with a guest player on the
 * right. A single CursorLoader fills the rows from a lineups URI built from the game id in the
 * activity's intent. LineupsCursorAdapter binds each row through a ViewHolder kept in the view's
 * tag. It shows a section header only when the value at LINE_POS differs from the previous row's
 * value. The list shows a progress state until the first load finishes, every row is disabled, and
 * empty text is shown when there are no rows.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GameLineupsFragment extends SherlockListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>{
    public static final String TAG = LogUtils.makeLogTag(GameLineupsFragment.class);

    private static final int LINEUPS_LOADER = 30;

    private LineupsCursorAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor. setListShown(false) then keeps the progress state
        // visible until onLoadFinished delivers data.
        mAdapter = new LineupsCursorAdapter(getActivity());
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(LINEUPS_LOADER, null, this);
        setListShown(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIUtils.clearListStyle(getListView());
        view.setBackgroundResource(R.color.white);
        // A ColorDrawable of 0 is fully transparent, so pressed rows get no highlight.
        getListView().setSelector(new ColorDrawable(0));
        setEmptyText(getActivity().getString(R.string.NoDataMessage));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        Uri uri = getActivity().getIntent().getData();
        String gameId = KHLContract.Games.getGameId(uri);

        uri = KHLContract.Lineups.buildGameLineupsUri(gameId);

        // The first sort key is the column read through LINE_POS. This keeps equal LINE_POS values
        // adjacent, and bindView relies on that to group rows under a single header.
        return new CursorLoader(getActivity(), uri, LanguageUtil.isRuLocale() ? LineupsQuery.PROJECTION_RU
                : LineupsQuery.PROJECTION_EN, null, null,
                "L1.lineups_line_number ASC,L1.lineups_line_position ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor hands back the old cursor without closing it. The loader owns the cursors and
        // closes them.
        mAdapter.swapCursor(cursor);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // This guards the case where the adapter was never created.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    /**
     * A holder is created once per inflated row in newView. bindView reuses it and skips repeated
     * view lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.jersey_left) TextView jerseyLeft;
        @InjectView(R.id.player_left) TextView playerLeft;
        @InjectView(R.id.jersey_right) TextView jerseyRight;
        @InjectView(R.id.player_right) TextView playerRight;
        @InjectView(R.id.header) View header;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public class LineupsCursorAdapter extends CursorAdapter {

        public LineupsCursorAdapter(Context context) {
            // The adapter starts without a cursor and with automatic requery off. Data arrives
            // only through swapCursor.
            super(context, null, false);
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position makes every row unclickable and unselectable.
            return false;
        }

        @Override
        public void bindView(View view, final Context context, final Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();

            String playerLeft = cursor.getString(LineupsQuery.HOME_PLAYER_NAME);
            String playerRight = cursor.getString(LineupsQuery.GUEST_PLAYER_NAME);
            String jerseyLeft = cursor.getString(LineupsQuery.HOME_PLAYER_JERSEY);
            String jerseyRight = cursor.getString(LineupsQuery.GUEST_PLAYER_JERSEY);

            String linePosition = cursor.getString(LineupsQuery.LINE_POS);
            // The value "-1" stands in for the previous row on the first row, so the first row
            // always shows a header.
            String lastPosition = "-1";

            // peek at the previous row to decide whether a new section header is needed
            if (!cursor.isFirst()) {
                // The cursor steps back and then forward so it ends on the row the adapter is
                // binding. All of this row's values were read above, before the move.
                if (cursor.moveToPrevious()) {
                    lastPosition = cursor.getString(LineupsQuery.LINE_POS);
                    cursor.moveToNext();
                }
            }

            // Rows are recycled, so visibility is reset to visible first. Otherwise a header
            // hidden in an earlier binding would stay hidden.
            holder.header.setVisibility(View.VISIBLE);

            if (linePosition.equalsIgnoreCase(lastPosition)) {
                holder.header.setVisibility(View.GONE);
            } else {
                // The match is case-insensitive: "gk" selects the goalie title, "f" the offense
                // title and "d" the defense title.
                if (linePosition.equalsIgnoreCase("gk")) {
                    TextView title = ButterKnife.findById(holder.header, R.id.title);
                    title.setText(context.getString(R.string.lineupGoalie));
                } else if (linePosition.equalsIgnoreCase("f")) {
                    TextView title = ButterKnife.findById(holder.header, R.id.title);
                    title.setText(context.getString(R.string.statOffense));
                } else if (linePosition.equalsIgnoreCase("d")) {
                    TextView title = ButterKnife.findById(holder.header, R.id.title);
                    title.setText(context.getString(R.string.statDefense));
                }
            }

            UIUtils.setPlayerName(context, holder.playerLeft, playerLeft);
            UIUtils.setPlayerName(context, holder.playerRight, playerRight);

            // The jersey strings are shown as-is after a "#" prefix.
            holder.jerseyLeft.setText("#" + jerseyLeft);
            holder.jerseyRight.setText("#" + jerseyRight);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // The row is inflated without attaching it, because the list view adds it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_lineup, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);

            return view;
        }
    }


    /**
     * Each row pairs an L1 entry with an L2 entry, and the indexes must match the order of both
     * projections. The two projections differ only in the name columns at 5 and 7. bindView reads
     * LINE_POS, which is index 2 and maps to L1.lineups_line_number.
     */
    public interface LineupsQuery {

        String[] PROJECTION_EN = {
                "L1._id",
                "L1.lineups_team",
                "L1.lineups_line_number",
                "L1.lineups_line_position",
                "L1.lineups_player_id",
                "L1.lineups_member_name_en",
                "L1.lineups_jersey_number",
                "L2.lineups_member_name_en",
                "L2.lineups_jersey_number",
                "L2.lineups_line_position"
        };

        String[] PROJECTION_RU = {
                "L1._id",
                "L1.lineups_team",
                "L1.lineups_line_number",
                "L1.lineups_line_position",
                "L1.lineups_player_id",
                "L1.lineups_member_name_ru",
                "L1.lineups_jersey_number",
                "L2.lineups_member_name_ru",
                "L2.lineups_jersey_number",
                "L2.lineups_line_position"
        };

        int _ID = 0;
        int TEAM = 1;
        int LINE_POS = 2;
        int LINE_POSITION2 = 9;
        int PLAYER_ID = 4;
        int HOME_PLAYER_NAME = 5;
        int GUEST_PLAYER_NAME = 7;
        int HOME_PLAYER_JERSEY = 6;
        int GUEST_PLAYER_JERSEY = 8;
        int HOME_URL = 10;
        int GUEST_URL = 11;
    }
}
