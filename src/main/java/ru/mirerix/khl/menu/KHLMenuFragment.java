/*
 * Builds the sliding-menu drawer: a list whose non-selectable header holds the navigation rows,
 * and whose body lists upcoming games of the user's chosen team. When a team is set, setupMyTeam
 * builds a games URI from the current time and tournament, restarts LOADER and watches that URI so
 * that provider changes force a reload. onLoadFinished feeds the games cursor to
 * UpcomingGamesAdapter. If no games come back, it queries the team itself through LOADER_EMPTY, so
 * the favourite-team row still fills and the list becomes a disabled "no upcoming games" message.
 * Header clicks open a dialog, start a team activity, or write extras onto the host activity's
 * intent before asking MenuActivity to switch content.
 */
package ru.mirerix.khl.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.EventsDialogFragment;
import ru.mirerix.khl.io.GamesListQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.UIUtils;

public class KHLMenuFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{

	/**
	 * Loader ids that let onCreateLoader and onLoadFinished tell the games query (LOADER) from the
	 * fallback team query (LOADER_EMPTY).
	 */
	private static final int LOADER = 373;
	private static final int LOADER_EMPTY = 374;
	private static final int LOADER_LOGO = 31124;

	private Uri mMyTeamGamesUri;
	private Uri mMyTeamUri;

	private UpcomingGamesAdapter mAdapter;

	private RelativeLayout favoritTeamView;
	private TextView favoritTeamTextView;

	View mHeader;
	private String myTeam;

	private String myTeamId;

	/**
	 * Registered on mMyTeamGamesUri in setupMyTeam; forceLoad re-runs the games query when
	 * provider data under that URI changes. The activity check skips the reload once the fragment
	 * has no activity.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			if (getActivity() != null) {
				Loader<Cursor> loader = KHLMenuFragment.this.getLoaderManager()
						.getLoader(LOADER);
				if (loader != null) {
					loader.forceLoad();
				}
			}
		}
	};
	/**
	 * Applied to the header before it is added to the list: wrap width, match height.
	 */
	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.WRAP_CONTENT,
			AbsListView.LayoutParams.MATCH_PARENT);
	/**
	 * Rebuilds the games query when the "my_team" preference changes, so the list follows a newly
	 * chosen team.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			if (key.equals("my_team")) {
				setupMyTeam();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs after super.onAttach because setupMyTeam needs getActivity() for the loader manager
		// and content resolver.
		setupMyTeam();

		KHLApplication.getInstance().getSharedPrefs()
				.registerOnSharedPreferenceChangeListener(mListener);
	}

	@Override
	public void onDetach() {
		// The observer is registered only when a games URI was built, so unregistering follows the
		// same condition.
		if (mMyTeamGamesUri != null) {
			getActivity().getContentResolver()
					.unregisterContentObserver(mObserver);
		}
		KHLApplication.getInstance().getSharedPrefs()
				.unregisterOnSharedPreferenceChangeListener(mListener);
		super.onDetach();
	}

	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		ListView list = getListView();
		// A new adapter is made each time the view is created; loader results are swapped into
		// whichever adapter is current.
		mAdapter = new UpcomingGamesAdapter(getActivity());

		// The inflated header is kept in mHeader and reused when the view is created again. It is
		// added as not selectable, so only its own child rows react to taps.
		if (list.getHeaderViewsCount() == 0) {
			if (mHeader == null) {
				mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.khl_menu_fragment_header, null);
				mHeader.setLayoutParams(lp);
			}
			initHeaderListeners();
			list.addHeaderView(mHeader, null, false);
		}


		list.setVerticalScrollBarEnabled(false);
		list.setBackgroundColor(getResources().getColor(R.color.drawer_blue));
		list.setSelector(R.drawable.menu_selector);
		list.setDividerHeight(0);

		// Set after addHeaderView: on older Android versions a header cannot be added once an
		// adapter is set.
		setListAdapter(mAdapter);
		String tournamentId = KHLApplication.getInstance().getTournamentLogo();
		UIUtils.setTournamentLogo(getActivity(),
				tournamentId, (ImageView) mHeader.findViewById(R.id.logo));

	}

	/**
	 * With no team set, nothing is loaded: the favourite row stays hidden and the list stays
	 * empty. The URI carries the current time in seconds (1,500,000,000,000 ms becomes
	 * "1500000000"). That cutoff is fixed at this call and is renewed only on attach or a team
	 * change.
	 */
	private void setupMyTeam() {
		myTeam = KHLApplication.getInstance().getMyTeam();
		if (myTeam != null) {
			String tournamentId = KHLApplication.getInstance().getTournamentId();
			long currentDate = TimeUnit.MILLISECONDS.toSeconds(System
					.currentTimeMillis());
			mMyTeamGamesUri = KHLContract.Games.buildUpcomingGamesUri(
					String.valueOf(currentDate), tournamentId);
			// Both myTeam and mMyTeamGamesUri must be set before this, because onCreateLoader
			// reads them. restartLoader discards a query built for a previous team.
			getLoaderManager().restartLoader(LOADER, null, this);
			getActivity().getContentResolver().registerContentObserver(
					mMyTeamGamesUri, true, mObserver);
		}

	}

	/**
	 * The favourite-team row starts hidden and is shown only by setupfavoritTeamView after a load.
	 * During the playoffs the play-off row replaces the conference and division rows.
	 */
	private void initHeaderListeners() {
		mHeader.findViewById(R.id.event_selector).setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_league).setOnClickListener(this);
		View r_l_conferences = mHeader.findViewById(R.id.r_l_conferences);
		View r_l_divisions = mHeader.findViewById(R.id.r_l_divisions);
		View r_l_play_offs = mHeader.findViewById(R.id.r_l_play_offs);
		r_l_conferences.setOnClickListener(this);
		r_l_divisions.setOnClickListener(this);
		r_l_play_offs.setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_players).setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_schedule).setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_videos).setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_news).setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_teams).setOnClickListener(this);
		mHeader.findViewById(R.id.r_l_feedback).setOnClickListener(this);
		favoritTeamTextView = (TextView) mHeader.findViewById(R.id.row_favorit_team);
		favoritTeamView = (RelativeLayout) mHeader
				.findViewById(R.id.r_l_favorit_team);
		favoritTeamView.setVisibility(View.GONE);
		favoritTeamView.setOnClickListener(this);
		if (KHLApplication.getInstance().isPlayoff()) {
			r_l_play_offs.setVisibility(View.VISIBLE);
			r_l_conferences.setVisibility(View.GONE);
			r_l_divisions.setVisibility(View.GONE);
		} else {
			r_l_play_offs.setVisibility(View.GONE);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		CursorLoader cl = null;
		if (id == LOADER) {
			// Matches games in which either side's club id equals myTeam; both placeholders bind
			// the same value. Rows sort by date, then by home team.
			String selection = "(T1.team_club_id =? OR T2.team_club_id =? )";
			String[] selectionArgs = new String[] { myTeam, myTeam };
			cl = new CursorLoader(getActivity(), mMyTeamGamesUri,
					LanguageUtil.isRuLocale() ?
							GamesListQuery.PROJECTION_RU : GamesListQuery.PROJECTION_EN, selection,
					selectionArgs, "game_datetime ASC,game_home_team ASC");
		} else if (id == LOADER_EMPTY) {
			// The name sits at column 1 and the id at column 2, which is the layout
			// setupfavoritTeamView(cursor, 1) expects.
			String[] projectionEN = {"_id", "team_name_en",
					"team_id"};
			String[] projectionRU = {"_id", "team_name_ru",
					"team_id"};


			cl = new CursorLoader(getActivity(), mMyTeamUri,
					LanguageUtil.isRuLocale() ? projectionRU : projectionEN, null, null, null);
		}
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// With at least one game and a built header, the first game fills the favourite row.
		// Otherwise the team is looked up by club id through LOADER_EMPTY.
		if (loader.getId() == LOADER) {
			mAdapter.swapCursor(cursor);
			if ((cursor != null && cursor.moveToFirst()) && favoritTeamView != null) {
				setupfavoritTeamView(cursor, 0);
			} else {
				String tournamentId = KHLApplication.getInstance().getTournamentId();
				mMyTeamUri = KHLContract.Teams.buildTeamByClubId(myTeam, tournamentId);
				getLoaderManager().restartLoader(LOADER_EMPTY, null, this);
			}

		} else if (loader.getId() == LOADER_EMPTY) {
			// When the team is found, its row fills the header and the games adapter is replaced
			// by a single disabled message row.
			if (cursor != null && cursor.moveToFirst() && favoritTeamView != null) {

				setupfavoritTeamView(cursor, 1);
				String[]projection = new String[]{getResources().getString(R.string.noUpcomingGames)};
				ArrayAdapter<String> emptyAdapter = new ArrayAdapter<String>(
						getActivity(), R.layout.empty_list_message, R.id.emptyText, projection) {

					@Override
					public boolean isEnabled(int position) {
						return false;
					}
				};
				setListAdapter(emptyAdapter);
			}
		}
		// Runs for both loaders, so the progress state ends even when a cursor is empty.
		setListShown(true);
	}
	// cursorIndex 0: a game row; otherwise a team row with the name at cursorIndex and the id right after it
	private void setupfavoritTeamView(Cursor cursor, int cursorIndex) {
		// For a game row, column 10 is compared with myTeam. On a match, the name comes from
		// column 8 and the id from column 12; otherwise from columns 9 and 13. The logo always
		// uses the club id myTeam.
		if (cursor != null && myTeam != null) {
			if (cursorIndex == 0) {
				if (myTeam.equals(cursor.getString(10))) {
					favoritTeamView.setVisibility(View.VISIBLE);
					favoritTeamTextView.setText(cursor.getString(8));
					myTeamId = cursor.getString(12);
				} else {
					favoritTeamView.setVisibility(View.VISIBLE);
					favoritTeamTextView.setText(cursor.getString(9));
					myTeamId = cursor.getString(13);
				}
			} else {
				favoritTeamView.setVisibility(View.VISIBLE);
				favoritTeamTextView.setText(cursor.getString(cursorIndex));
				myTeamId = cursor.getString(cursorIndex + 1);
			}

			ImageView clubIcon = (ImageView) favoritTeamView
					.findViewById(R.id.menu_icon_favorit_team);
			UIUtils.setTeamLogoById(getActivity(), myTeam, clubIcon);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Only the games adapter holds a loader cursor; the team cursor is read once in
		// onLoadFinished.
		if (loader.getId() == LOADER) {
			mAdapter.swapCursor(null);
		}
	}

	@Override
	public void onClick(View view) {
		// The first argument becomes activity_filter and the second CONTENT_FRAGMENT_TYPE. League,
		// conferences, divisions and play-offs share type 4 with filters 0 to 3; every other row
		// uses filter 0.
		switch (view.getId()) {
			case R.id.event_selector:
				// The dialog is shown, then the sliding menu closes to reveal the content.
				new EventsDialogFragment().show(getFragmentManager(), "events");
				(((MenuActivity) getActivity()).getSlidingMenu()).showContent();
				break;

			case R.id.r_l_league:
				startContentFragment(0, 4);
				break;
			case R.id.r_l_conferences:
				startContentFragment(1, 4);
				break;
			case R.id.r_l_divisions:
				startContentFragment(2, 4);
				break;
			case R.id.r_l_play_offs:
				startContentFragment(3, 4);
				break;
			case R.id.r_l_schedule:
				startContentFragment(0, 1);
				break;
			case R.id.r_l_players:
				startContentFragment(0, 5);
				break;
			case R.id.r_l_videos:
				startContentFragment(0, 2);
				break;
			case R.id.r_l_teams:
				startContentFragment(0, 3);
				break;
			case R.id.r_l_news:
				startContentFragment(0, 6);
				break;
			case R.id.r_l_favorit_team:
				// Does nothing until a load has set myTeamId. The activity gets the team URI plus
				// the club id and a flag.
				if (myTeamId != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							KHLContract.Teams.buildTeamsUri(myTeamId));
					intent.putExtra("sk.eglu.khl.android.extra.CLUB_ID", myTeam);
					intent.putExtra("arg_my_team",true);
					startActivity(intent);
				}
				break;
			case R.id.r_l_feedback:
				startContentFragment(0, 7);
				break;
		}
	}

	/**
	 * Uses the host activity's own intent as shared state that MenuActivity.switchContent reads; a
	 * missing filter reads as 0. The refresh flag is set only when the filter differs. For
	 * example, with current filter 0, conferences (1) sets refresh and filter 1, and schedule
	 * afterwards (0) sets them again.
	 */
	private void startContentFragment(int filter, int id) {
		Intent i = getSherlockActivity().getIntent();
		int activity_filter = i.getIntExtra(
				"activity_filter", 0);
		if (activity_filter != filter) {
			i.putExtra("CONTENT_FRAGMENT_REFRESH", true);
			i.putExtra("activity_filter", filter);
		}
		i.putExtra("nav_from_menu", true);
		i.putExtra("CONTENT_FRAGMENT_TYPE", id);
		((MenuActivity) getSherlockActivity()).switchContent();
	}

	/**
	 * Cached on each row view through its tag, so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView teamLeft;
		public TextView teamRight;
		public TextView gameDate;
	}

	public class UpcomingGamesAdapter extends CursorAdapter {

		public UpcomingGamesAdapter(Context context) {
			// Starts with no cursor and auto-requery off. Data arrives only through swapCursor,
			// and refreshes come from the observer forcing the loader.
			super(context, null, false);
		}

		@Override
		public void bindView(View mView, Context context, Cursor cursor) {
			// The holder is built lazily here rather than in newView, on the first bind of each
			// row view.
			ViewHolder holder = (ViewHolder) mView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.teamLeft = (TextView) mView.findViewById(R.id.teamLeft);
				holder.teamRight = (TextView) mView
						.findViewById(R.id.teamRight);
				holder.gameDate = (TextView) mView.findViewById(R.id.gameDate);
				mView.setTag(holder);
			}

			// Columns 8 and 9 are the two team names, the same columns setupfavoritTeamView reads
			// for a game row.
			holder.teamLeft.setText(cursor.getString(8));
			holder.teamRight.setText(cursor.getString(9));

			// Column 6 is read in seconds and converted: 1,500,000,000 s becomes 1,500,000,000,000
			// ms, shown as a date with the year, a line break, then the time.
			long games_date_seconds = cursor
					.getInt(6);
			long game_date_millis = TimeUnit.SECONDS
					.toMillis(games_date_seconds);

			holder.gameDate.setText(DateUtils.formatDateTime(context,
					game_date_millis, DateUtils.FORMAT_SHOW_YEAR) + "\n"
					+ DateUtils.formatDateTime(context, game_date_millis,
							DateUtils.FORMAT_SHOW_TIME));

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated against the parent without attaching, so the row's own layout params are
			// kept and the list view adds it itself.
			return LayoutInflater.from(context).inflate(
					R.layout.menu_row_upcoming_game, parent, false);
		}
	}
}
