/*
 * Lists the games at the previous-games URI passed to newInstance, newest first, with each row's
 * score oriented toward one team. onAttach reads the URI from the fragment arguments and registers
 * a content observer, so provider changes force the loader to reload; onDetach unregisters it.
 * onViewCreated builds the adapter and hides the list until onLoadFinished swaps in the cursor.
 * Tapping a row opens that game's detail screen.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.UIUtils;

public class GameInfoPreviousFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private static final int LOADER_PREVIOUS_GAMES = 12;
	private static final String PREVIOUS_URI = "previous_uri";

	private PreviousGamesCursorAdapter mPreviousGamesAdapter;
	private Uri mPreviousUri;
	/**
	 * Shared by the fragment and its inner adapter: onCreate sets it, the adapter's constructor
	 * sets it again from its own context, and bindView reads it.
	 */
	private DateFormat dateFormat;

	/**
	 * The Handler is created when the fragment is constructed, so onChange runs on that thread's
	 * looper. forceLoad reloads even when the loader already holds data.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (getActivity() == null) {
				return;
			}

			Loader<Cursor> loader = getLoaderManager().getLoader(
					LOADER_PREVIOUS_GAMES);

			if (loader != null) {
				loader.forceLoad();
			}
		}
	};

	/**
	 * Arguments survive fragment recreation, so the URI is still available to onAttach after a
	 * restart.
	 */
	public static GameInfoPreviousFragment newInstance(Uri previousUri) {
		GameInfoPreviousFragment f = new GameInfoPreviousFragment();
		Bundle data = new Bundle();
		data.putParcelable(PREVIOUS_URI, previousUri);
		f.setArguments(data);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mPreviousUri = getArguments().getParcelable(PREVIOUS_URI);
		if (mPreviousUri != null) {
			// The true argument also reports changes to URIs beneath this one.
			activity.getContentResolver().registerContentObserver(mPreviousUri,
					true, mObserver);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dateFormat = android.text.format.DateFormat
				.getDateFormat(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getLoaderManager().initLoader(LOADER_PREVIOUS_GAMES, null, this);
	}

	@Override
	public void onDetach() {
		// Uses the same null check as onAttach, so only an observer that was registered gets
		// unregistered.
		if (mPreviousUri != null) {
			getActivity().getContentResolver().unregisterContentObserver(
					mObserver);
		}

		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final ListView listView = getListView();
		UIUtils.styleListFragment(view, listView, getActivity());

		setEmptyText(getResources().getString(R.string.noPreviousGames));

		// getTeam1's value for the URI becomes the team whose score the adapter puts on the left.
		mPreviousGamesAdapter = new PreviousGamesCursorAdapter(getActivity(),
				KHLContract.Games.getTeam1(mPreviousUri));
		setListAdapter(mPreviousGamesAdapter);

		// Shows the progress indicator until onLoadFinished calls setListShown(true).
		setListShown(false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (mPreviousGamesAdapter == null) {
			return;
		}

		final Cursor cursor = mPreviousGamesAdapter.getCursor();
		// List positions match cursor rows one to one, because the header sits inside the first
		// row's own view rather than being a separate item.
		cursor.moveToPosition(position);
		final String fragmentGameId = cursor
				.getString(PreviousGamesListQuery.GAME_ID);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				KHLContract.Games.buildGameDetailUri(fragmentGameId));
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
		// Any loader id other than LOADER_PREVIOUS_GAMES gets this null.
		CursorLoader loader = null;
		switch (loaderID) {
		case LOADER_PREVIOUS_GAMES:
			return new CursorLoader(getActivity().getApplicationContext(),
					mPreviousUri, PreviousGamesListQuery.PROJECTION, null,
					null, "game_datetime DESC");
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty or null cursor replaces the adapter's cursor too, which the loader has closed;
		// the list is still shown, with the empty text if nothing was loaded.
		if (cursor != null && cursor.moveToFirst()) {
			// A non-empty cursor is only taken from the previous-games loader.
			int token = loader.getId();
			if (token == LOADER_PREVIOUS_GAMES) {
				mPreviousGamesAdapter.swapCursor(cursor);
			}
		} else {
			mPreviousGamesAdapter.swapCursor(cursor);
		}
		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Releasing the cursor here stops the adapter from reading the one the loader is about to
		// close.
		if (mPreviousGamesAdapter != null) {
			mPreviousGamesAdapter.swapCursor(null);
		}
	}

	public interface PreviousGamesListQuery {
		/**
		 * The indexes below follow these positions; for example, DATETIME 4 reads "game_datetime",
		 * the column the loader also sorts on.
		 */
		String[] PROJECTION = { "_id", "game_id",
				"game_home_score", "game_guest_score",
				"game_datetime", "game_number",
				"game_home_team" };

		int _ID = 0;
		int GAME_ID = 1;
		int HOME_TEAM_SCORE = 2;
		int GUEST_TEAM_SCORE = 3;
		int DATETIME = 4;
		int GAME_NUMBER = 5;
		int HOME_TEAM = 6;
	}

	/**
	 * As an inner class, it reads and writes the enclosing fragment's dateFormat. It starts with
	 * no cursor and auto-requery off, so swapCursor supplies all of its data.
	 */
	public class PreviousGamesCursorAdapter extends CursorAdapter {

		private String mHomeTeamId;

		public PreviousGamesCursorAdapter(Context context, String homeTeamId) {
			super(context, null, false);
			dateFormat = android.text.format.DateFormat.getDateFormat(context);

			this.mHomeTeamId = homeTeamId;
		}

		@Override
		public void bindView(View view, Context ctx, Cursor cursor) {
			final View header = view.findViewById(R.id.header);
			// Only the first row shows the section header, so the title appears once, at the top
			// of the list.
			if (cursor.isFirst()) {
				header.setVisibility(View.VISIBLE);
				((TextView) header.findViewById(R.id.title))
						.setText(R.string.previousGames);
			} else {
				header.setVisibility(View.GONE);
			}

			// Scores
			final String homeTeamId = cursor
					.getString(PreviousGamesListQuery.HOME_TEAM);
			final String score1, score2;

			// Orients the score toward the tracked team. If the tracked team is A and a row has B
			// at home winning 3 to 2, the ids differ, so the left side shows the guest score 2 and
			// the right side shows the home score 3.
			if (homeTeamId.equals(mHomeTeamId)) { // home game
				score1 = cursor
						.getString(PreviousGamesListQuery.HOME_TEAM_SCORE);
				score2 = cursor
						.getString(PreviousGamesListQuery.GUEST_TEAM_SCORE);
			} else {
				score1 = cursor
						.getString(PreviousGamesListQuery.GUEST_TEAM_SCORE);
				score2 = cursor
						.getString(PreviousGamesListQuery.HOME_TEAM_SCORE);
			}

			((TextView) view.findViewById(R.id.textScoreLeft)).setText(score1);
			((TextView) view.findViewById(R.id.textScoreRight)).setText(score2);

			// Date
			final long date = TimeUnit.SECONDS.toMillis(cursor
					.getInt(PreviousGamesListQuery.DATETIME));
			Date datetime = new Date(date);
			String dateString = dateFormat.format(datetime);

			((TextView) view.findViewById(R.id.textDate)).setText(dateString);

			// isFirst and isLast come from the cursor position the adapter set for this row, not
			// from the list view.
			UIUtils.setListViewRow(ctx, view, cursor.isFirst(),
					cursor.isLast());
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(R.layout.prev_game_item,
					parent, false);
		}
	}
}
