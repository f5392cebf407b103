/*
 * Lists the teams of the tournament held by KHLApplication through a CursorLoader, with names and
 * order following the device locale. The adapter's cursor is the only data source: a tap reads the
 * team id and club id from the tapped row to build a view intent. The fragment serves two hosts,
 * the main activity and TeamDetailActivity. It checks the host type both when setting up the
 * action bar and when handling a tap.
 */
package ru.mirerix.khl.menu.content;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.TeamDetailActivity;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;

/**
 * The teams of the current tournament. A tap opens the team in TeamDetailActivity; inside that
 * activity (the list beside the team on tablets) the shown team is replaced.
 */
public class TeamsContentFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * The only loader id this fragment uses with its LoaderManager.
	 */
	private static final int LOADER = 0;

	private TeamsAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inside TeamDetailActivity the action bar belongs to the team screen, so it is left as it
		// is.
		if (!(getActivity() instanceof TeamDetailActivity)) {
			// Clears tabs and list navigation left on the shared action bar by the previous screen.
			ActionBar actionBar = getSherlockActivity().getSupportActionBar();
			actionBar.removeAllTabs();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(R.string.titleTeams);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new TeamsAdapter(getActivity());
		setListAdapter(mAdapter);
		// The list shows a progress indicator until onLoadFinished delivers the first cursor.
		setListShown(false);
		// initLoader reuses an existing loader with this id after a configuration change instead
		// of querying again.
		getLoaderManager().initLoader(LOADER, null, this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cursor = mAdapter.getCursor();
		// List positions map one to one onto cursor rows, so the cursor is moved to the tapped row
		// before its columns are read.
		cursor.moveToPosition(position);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				KHLContract.Teams.buildTeamsUri(cursor.getString(TeamsQuery.TEAMS_ID)));
		intent.putExtra(TeamDetailActivity.ARG_CLUB_ID, cursor.getString(TeamsQuery.TEAMS_CLUB_ID));
		if (getActivity() instanceof TeamDetailActivity) {
			// The tapped team is handed over by replacing the host's intent before refresh is
			// called.
			getActivity().setIntent(intent);
			((TeamDetailActivity) getActivity()).refresh();
		} else {
			startActivity(intent);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The locale picks both the projection and the sort order, so the names and their ordering
		// use the same language.
		boolean ru = LanguageUtil.isRuLocale();
		return new CursorLoader(getActivity(),
				KHLContract.Teams.buildTeamsTournamentUri(KHLApplication.getInstance().getTournamentId()),
				ru ? TeamsQuery.PROJECTION_RU : TeamsQuery.PROJECTION_EN, null, null,
				ru ? TeamsQuery.SORT_ORDER_RU : TeamsQuery.SORT_ORDER_EN);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor, unlike changeCursor, does not close the old cursor; the loader owns it and
		// closes it.
		mAdapter.swapCursor(data);
		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor when the loader resets keeps the adapter from reading a closed
		// cursor.
		mAdapter.swapCursor(null);
	}

	private static class TeamsAdapter extends CursorAdapter {

		TeamsAdapter(Context context) {
			// Starts with no cursor and without auto-requery; the loader supplies and refreshes
			// the data.
			super(context, null, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// simple_list_item_1 is a single TextView, which is why bindView can cast the row view
			// to TextView.
			return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((TextView) view).setText(cursor.getString(TeamsQuery.TEAMS_NAME));
		}
	}
}
