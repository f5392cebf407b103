/*
 * Shows a team's roster from the content provider and opens a player's card on tap. getTeamId
 * prefers the TEAM_ID extra of the host intent and falls back to parsing the intent's data URI;
 * the loader then queries that team's members with the Russian or English projection and sort
 * order chosen by the current locale. bindView reads TeamMembersQuery column indexes whichever
 * projection was used, so those indexes must fit both projections.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.activities.TeamPlayersActivity;
import ru.mirerix.khl.io.TeamMembersQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.UIUtils;

/**
 * A team's roster: the team comes from the TeamPlayersActivity.TEAM_ID extra or else from the
 * host's team URI. A tap opens the player's card, as a screen on phones and as a dialog otherwise.
 */
public class TeamPlayersListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER = 0;

    private PlayersAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new PlayersAdapter(getActivity());
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(LOADER, null, this);
    }

    private String getTeamId() {
        Intent intent = getActivity().getIntent();
        String teamId = intent.getStringExtra(TeamPlayersActivity.TEAM_ID);
        // When both are present the extra wins over the data URI.
        return teamId != null ? teamId : KHLContract.Teams.getId(intent.getData());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        // Positions match cursor rows, so this reads the tapped member's id.
        cursor.moveToPosition(position);
        Uri uri = KHLContract.TeamMembers.buildPlayerUri(cursor.getString(TeamMembersQuery.TEAM_MEMBERS_ID));
        // On the sliding-menu layout the card opens as its own screen through an ACTION_VIEW
        // intent on the player URI; otherwise it shows as a dialog in this fragment's child
        // fragment manager.
        if (UIUtils.isSlidingMenu(getActivity())) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            PlayerDetailDialogFragment.newInstance(uri)
                    .show(getChildFragmentManager(), PlayerDetailDialogFragment.TAG);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The locale is read once per loader creation, so projection and sort order always use the
        // same language.
        boolean ru = LanguageUtil.isRuLocale();
        return new CursorLoader(getActivity(), KHLContract.TeamMembers.buildTeamIdUri(getTeamId()),
                ru ? TeamMembersQuery.PROJECTION_RU : TeamMembersQuery.PROJECTION_EN, null, null,
                ru ? TeamMembersQuery.SORT_ORDER_RU : TeamMembersQuery.SORT_ORDER_EN);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    private static class PlayersAdapter extends CursorAdapter {

        PlayersAdapter(Context context) {
            // Starts with no cursor and auto-requery off; cursors arrive through swapCursor from
            // the loader callbacks.
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        /**
         * The first line shows the member's name, the second the jersey number.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(TeamMembersQuery.TEAM_MEMBERS_NAME));
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    cursor.getString(TeamMembersQuery.TEAM_MEMBERS_JERSEY_NUMBER));
        }
    }
}
