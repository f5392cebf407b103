/*
 * Shows one player's season statistics as label and value rows. newInstance stores the player URI
 * and position in the arguments; the loader reads the URI and picks the goalkeeper or skater
 * projection by position, and onLoadFinished pairs each column of the first row with the label at
 * the same index from the matching string array. isGoalkeeper decides both choices, so the
 * projection and the label array are always of the same kind.
 */
package ru.mirerix.khl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.TeamMembersQuery;

/**
 * A player's season statistics, one row per figure: the goalkeeper figures for position "gk",
 * the skater figures otherwise.
 */
public class PlayerStatListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER = 0;
    private static final String ARG_URI = "uri";
    private static final String ARG_POSITION = "position";
    private static final String GOAL = "gk";
    private static final String KEY_LABEL = "label";
    private static final String KEY_VALUE = "value";

    public static PlayerStatListFragment newInstance(Uri uri, String position) {
        PlayerStatListFragment fragment = new PlayerStatListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        args.putString(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null position or any value other than "gk" counts as a skater.
     */
    private boolean isGoalkeeper() {
        return GOAL.equals(getArguments().getString(ARG_POSITION));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), (Uri) getArguments().getParcelable(ARG_URI),
                isGoalkeeper() ? TeamMembersQuery.PROJECTION_PLAYER_SEASON_GOALKEEPER
                        : TeamMembersQuery.PROJECTION_PLAYER_SEASON_DEF_AND_OFF,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Nothing is shown if the fragment is detached, the cursor is null or the player has no
        // row; only the first row is read.
        if (getActivity() == null || data == null || !data.moveToFirst()) {
            return;
        }
        // The labels follow the column order of the projection.
        String[] labels = getResources().getStringArray(isGoalkeeper()
                ? R.array.player_season_stats_goalkeeper : R.array.player_season_stats);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Stops at the shorter of labels and columns, so 10 labels and 8 columns give 8 rows
        // without reading past either.
        for (int i = 0; i < labels.length && i < data.getColumnCount(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(KEY_LABEL, labels[i]);
            row.put(KEY_VALUE, data.getString(i));
            rows.add(row);
        }
        // A new SimpleAdapter is built on each load because the values are copied out of the
        // cursor into maps.
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[] { KEY_LABEL, KEY_VALUE }, new int[] { android.R.id.text1, android.R.id.text2 }));
    }

    /**
     * Nothing to release here: the adapter holds copied strings, not the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
