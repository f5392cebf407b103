/*
 * Shows one game's header: team logos, full or short names, scores, period text and partial score,
 * plus a title and a date subtitle in the host's action bar. onActivityCreated starts a
 * CursorLoader on the game URI from the host activity's intent, using the Russian or English
 * projection by locale. onLoadFinished moves to the first row and hands it to showGameData, which
 * fills the views injected in onCreateView. Tapping either logo opens that team's screen.
 */
package ru.mirerix.khl.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GameInfoFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Id under which this fragment's LoaderManager keeps its only loader; onCreateLoader ignores
	 * the id it receives.
	 */
	private static final int GAME_DATA_LOADER = 11;
	public static final String TAG = LogUtils.makeLogTag(GameInfoFragment.class);

	@InjectView(R.id.logo_left)
	ImageView mLeftImage;
	@InjectView(R.id.logo_right)
	ImageView mRightImage;
	@InjectView(R.id.team_left)
	TextView mLeftName;
	@InjectView(R.id.team_right)
	TextView mRightName;
	@InjectView(R.id.partial)
	TextView mPartialScore;
	@InjectView(R.id.score_left)
	TextView mScoreLeft;
	@InjectView(R.id.score_right)
	TextView mScoreRight;
	@InjectView(R.id.period)
	TextView mPeriod;

	private String mHomeTeam;
	private String mGuestTeam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View root = inflater.inflate(R.layout.fragment_game_info,
				container, false);
		// Must run before any view field is touched; it assigns the eight annotated fields from
		// root or throws if one of them is missing.
		ButterKnife.inject(this, root);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Placed here because onCreateLoader reads getActivity().getIntent(). A repeated call
		// reuses the existing loader and redelivers its last cursor.
		getLoaderManager().initLoader(GAME_DATA_LOADER, null, this);
	}

	/**
	 * Reads every value by GameInfoQuery index, so the cursor must already be on a row. Either
	 * locale's projection puts the same kind of column at each index.
	 */
	private void showGameData(Cursor cursor) {
		final String team1 = cursor.getString(GameInfoQuery.HOME_TEAM);
		final String team2 = cursor.getString(GameInfoQuery.GUEST_TEAM);
		final String teamId1 = cursor.getString(GameInfoQuery.HOME_TEAM_CLUB_ID);
		final String teamId2 = cursor.getString(GameInfoQuery.GUEST_TEAM_CLUB_ID);
		String homeTeamName = cursor.getString(GameInfoQuery.HOME_TEAM_TITLE);
		String guestTeamName = cursor.getString(GameInfoQuery.GUEST_TEAM_TITLE);
		String homeName = cursor.getString(GameInfoQuery.HOME_NAME_SHORT);
		String guestName = cursor.getString(GameInfoQuery.GUEST_NAME_SHORT);

		// The column holds seconds, read as an int and scaled, so 1,000,000 seconds becomes
		// 1,000,000,000 ms.
		long gameDateLong = TimeUnit.SECONDS.toMillis(cursor
				.getInt(GameInfoQuery.DATE));

		UIUtils.setTeamLogoById(getActivity(), teamId1, mLeftImage);
		UIUtils.setTeamLogoById(getActivity(), teamId2, mRightImage);

		mPeriod.setText(cursor.getString(GameInfoQuery.PROGRESS_TEXT));
		mScoreLeft.setText(cursor.getString(GameInfoQuery.HOME_TEAM_SCORE));
		mScoreRight.setText(cursor.getString(GameInfoQuery.GUEST_TEAM_SCORE));
		mPartialScore.setText(cursor.getString(GameInfoQuery.PERIOD_SCORE));

		mLeftName
				.setText(LanguageUtil.getUpperCaseLozalized(homeTeamName));
		mRightName.setText(LanguageUtil
				.getUpperCaseLozalized(guestTeamName));

		// Phones in portrait show the short team names
		if (!UIUtils.isTablet(getActivity()) && !UIUtils.isLand(getActivity())) {
			mLeftName.setText(LanguageUtil
					.getUpperCaseLozalized(homeName));
			mRightName.setText(LanguageUtil
					.getUpperCaseLozalized(guestName));
		}

		// Date and time use the device's locale formats. The date passes through
		// UIUtils.formatToTodayOrYesterday before a space joins it to the time.
		Date date = new Date(gameDateLong);
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(getActivity());
		DateFormat timeFormat = android.text.format.DateFormat
				.getTimeFormat(getActivity());
		String dateString = UIUtils.formatToTodayOrYesterday(date, dateFormat,
				getActivity());
		String timeString = timeFormat.format(date);

		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		// The title always uses the short names, whatever the screen size or orientation.
		actionBar.setTitle(getString(R.string.gameVSForGames, homeName,
				guestName));
		actionBar.setSubtitle(dateString + " " + timeString);
		
		// Each listener captures this row's final team and club ids; every load registers new
		// listeners that replace the old ones.
		mLeftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						KHLContract.Teams.buildTeamsUri(team1));
				intent.putExtra("sk.eglu.khl.android.extra.CLUB_ID", teamId1);
				startActivity(intent);
			}
		});
		mRightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						KHLContract.Teams.buildTeamsUri(team2));
				intent.putExtra("sk.eglu.khl.android.extra.CLUB_ID", teamId2);
				startActivity(intent);
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The game URI comes from the host activity's intent data, not from fragment arguments.
		final Uri uri = getActivity().getIntent().getData();
		return new CursorLoader(getActivity().getApplicationContext(), uri,
				LanguageUtil.isRuLocale() ? GameInfoQuery.PROJECTION_RU
						: GameInfoQuery.PROJECTION_EN, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Ignores results that arrive with no activity attached, since showGameData needs it for
		// logos, formats and the action bar.
		if (getActivity() == null) {
			return;
		}
		// A null or empty cursor leaves the views as they were.
		if ((cursor == null) || !cursor.moveToFirst()) {
			return;
		}

		showGameData(cursor);
	}

	/**
	 * No cursor is kept beyond showGameData, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {

	}

	/**
	 * Each index matches a position in both projections; for example, DATE 10 is the eleventh
	 * entry, "game_datetime". Adding or reordering a column means changing both arrays and the
	 * indexes together.
	 */
	interface GameInfoQuery {

		String[] PROJECTION_EN = { "_id", "game_home_team",
				"game_guest_team", "game_home_score",
				"game_guest_score",
				"T1.team_name_en",
				"T2.team_name_en",
				"T1.team_club_id",
				"T2.team_club_id", "games_perion_score",
				"game_datetime",
				"T1.teams_name_short_en",
				"T2.teams_name_short_en",
				"GAMES_PROGRESS_TEXT_EN" };

		String[] PROJECTION_RU = { "_id", "game_home_team",
				"game_guest_team", "game_home_score",
				"game_guest_score",
				"T1.team_name_ru",
				"T2.team_name_ru",
				"T1.team_club_id",
				"T2.team_club_id", "games_perion_score",
				"game_datetime",
				"T1.teams_name_short_ru",
				"T2.teams_name_short_ru",
				"GAMES_PROGRESS_TEXT_RU" };

		int _ID = 0;
		int HOME_TEAM = 1;
		int GUEST_TEAM = 2;
		int HOME_TEAM_SCORE = 3;
		int GUEST_TEAM_SCORE = 4;
		int HOME_TEAM_TITLE = 5;
		int GUEST_TEAM_TITLE = 6;
		int HOME_TEAM_CLUB_ID = 7;
		int GUEST_TEAM_CLUB_ID = 8;
		int PERIOD_SCORE = 9;
		int DATE = 10;
		int HOME_NAME_SHORT = 11;
		int GUEST_NAME_SHORT = 12;
		int PROGRESS_TEXT = 13;
	}
}
