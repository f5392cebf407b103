/*
 * Lists the games of one play-off series in ascending game time and opens a game's detail screen
 * when its row is tapped. onAttach turns the URI in the host activity's intent into the
 * series-games URI and registers an observer on it, onActivityCreated starts the loader, and
 * onLoadFinished hands the cursor to the inner adapter and restores the scroll position. UIUtils
 * adds a list header and footer, so list positions run one ahead of cursor rows. The scroll
 * position is written in onSaveInstanceState and read back in onCreate before the first load.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.text.DateFormat;
import java.util.Date;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.StandingsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.UIUtils;

public class PlayOffGamesListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	PlayOffCursorAdapter  mPlayOffCursorAdapter;

	/**
	 * -1 means no saved position; onLoadFinished restores only when the index is 0 or more.
	 * scrollTop is the pixel offset of the first visible child.
	 */
	private int scrollIndex = -1;
	private int scrollTop;

	private static final int LOADER = 171;
	private static final String BUNDLE_SCROLL_INDEX = "scroll_index";
	private static final String BUNDLE_SCROLL_TOP = "scroll_top";

	private Uri mUriPlayOffGames;
	
	private static final String TAG = "PlayOffGamesListFrment";

	/**
	 * Forces a reload when data under the series-games URI changes; skipped while detached or
	 * before the loader exists.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (getActivity() != null) {
				Loader<Cursor> loader = getLoaderManager().getLoader(LOADER);
				if (loader != null) {
					loader.forceLoad();
				}
			}
		}

	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item already in the menu before the superclass call.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlayOffCursorAdapter = new PlayOffCursorAdapter(
				getActivity());

		if (savedInstanceState != null) {
			scrollIndex = savedInstanceState.getInt(BUNDLE_SCROLL_INDEX);
			scrollTop = savedInstanceState.getInt(BUNDLE_SCROLL_TOP);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The id read from the activity's intent URI selects which series' games are queried and
		// observed.
		String playoff_id = KHLContract.PlayOffs
				.getPlayOffGameId(activity.getIntent().getData());
		
		mUriPlayOffGames = KHLContract.PlayOffsPartial
				.buildPlayOffPartialUri(playoff_id);
		
		activity.getContentResolver().registerContentObserver(mUriPlayOffGames,
				true, mObserver);
	}

	@Override
	public void onDetach() {
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
		super.onDetach();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER, null, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(getActivity().getString(R.string.NoDataMessage));

		ListView listView = getListView();

		// With the header at position 0 and the footer after the rows, cursor rows occupy list
		// positions 1 to count.
		UIUtils.setupListHeaderAndFooter(listView, true, true, getActivity()
				.getApplicationContext());
		
		UIUtils.styleListFragment(view, listView, getActivity()
				.getApplicationContext());

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 is the list header, so cursor rows are shifted by one
		if (mPlayOffCursorAdapter != null && position > 0
				&& position < mPlayOffCursorAdapter.getCount() + 1) {
			Cursor cursor = mPlayOffCursorAdapter.getCursor();
			cursor.moveToPosition(position - 1);
			// Column 4 of the row is used as the game id; for example, a tap at list position 3
			// reads cursor row 2.
			String gameId = cursor.getString(4);
			Intent intent = new Intent(Intent.ACTION_VIEW,
					KHLContract.Games.buildGameDetailUri(gameId));

			startActivity(intent);

		}
	}
	
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The ascending game_datetime order is what makes the GAME n label in bindView follow the
		// order of play.
		return new CursorLoader(getActivity(), mUriPlayOffGames,
				StandingsQuery.PROJECTION_PLAY_OFF_GAMES_LIST, null, null, "game_datetime ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		if (getActivity() == null) {
			return;
		}
		// Both branches swap the cursor and set the adapter; only a non-empty cursor restores the
		// scroll position, and otherwise the empty text set in onViewCreated shows.
		if (cursor != null  && cursor.moveToFirst()) {
			mPlayOffCursorAdapter.swapCursor(cursor);
			setListAdapter(mPlayOffCursorAdapter);
			if (scrollIndex > -1) {
				getListView().setSelectionFromTop(scrollIndex, scrollTop);
			}
		} else {

			Log.d(TAG,
					"onLoadFinished with empty cursor!!!");
			mPlayOffCursorAdapter.swapCursor(cursor);
			setListAdapter(mPlayOffCursorAdapter);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes the cursor.
		if (mPlayOffCursorAdapter != null)
			mPlayOffCursorAdapter.swapCursor(null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These locals shadow the fields, so only the bundle is updated; with no visible child the
		// top offset is saved as 0.
		int scrollIndex = getListView().getFirstVisiblePosition();
		outState.putInt(BUNDLE_SCROLL_INDEX, scrollIndex);
		View firstChild = getListView().getChildAt(0);
		int scrollTop = firstChild == null ? 0 : firstChild.getTop();
		outState.putInt(BUNDLE_SCROLL_TOP, scrollTop);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds one game per row by column index: 2 and 1 are the scores shown on sides a and b, 3 the
	 * game time in seconds, 5 and 6 the team ids for the logos.
	 */
	public class PlayOffCursorAdapter extends CursorAdapter {
	private DateFormat dateFormat;
	private Date mDate;
		
	
		/**
		 * Starts with no cursor and no automatic requery; rows arrive through swapCursor. The date
		 * format follows the device's date settings for the given context.
		 */
		public PlayOffCursorAdapter(Context context) {
			super(context, null, false);
			dateFormat = 	android.text.format.DateFormat.getDateFormat(context);
		}

		@Override
		public void bindView(View rowView, Context context, Cursor cursor) {

			TextView score_a = (TextView) rowView.findViewById(R.id.score_a),
					score_b = (TextView) rowView.findViewById(R.id.score_b);
			
			ImageView logo_a = (ImageView) rowView.findViewById(R.id.logo_a),
					logo_b = (ImageView) rowView.findViewById(R.id.logo_b);
			
			TextView gameNumber = (TextView) rowView
					.findViewById(R.id.gameNumber);
			
			TextView date = (TextView) rowView
					.findViewById(R.id.date);
			
			score_a.setText(cursor.getString(2));
			score_b.setText(cursor.getString(1));
			// The number is the cursor position plus one, so the third game by time shows GAME 3.
			gameNumber.setText("GAME " + (cursor.getPosition()+1));

			UIUtils.setTeamLogoById(context, cursor.getString(5), logo_a); 
			UIUtils.setTeamLogoById(context, cursor.getString(6), logo_b);
			
			// Column 3 is in seconds and Date takes milliseconds, so 1300000000 becomes
			// 1300000000000.
			mDate = new Date(cursor.getLong(3) * 1000L);

			date.setText(dateFormat.format(mDate));
			
			// First and last flags let UIUtils style each row by its place in the list.
			UIUtils.setListViewRow(context, rowView, cursor.isFirst(), cursor.isLast());
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(
					R.layout.play_off_games_row, parent, false);
		}
	}
}
