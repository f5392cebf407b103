/*
 * Hosts a DrawerLayout built in code: a content frame fills the screen and a fixed-width menu
 * frame slides in from the start edge. The requested content type lives in the activity's intent.
 * onCreate shows it on a fresh start. onNewIntent stores the new intent and calls switchContent,
 * which replaces the content fragment only when the type changed or a refresh flag is set.
 * mContentType records what is shown, and showContentFragment is the one place that updates it
 * together with the fragment.
 */
package ru.mirerix.khl.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.menu.content.FeedbackContentFragment;
import ru.mirerix.khl.menu.content.GameContentFragment;
import ru.mirerix.khl.menu.content.NewsContentFragment;
import ru.mirerix.khl.menu.content.StandingsContentFragment;
import ru.mirerix.khl.menu.content.StatisticsContentFragment;
import ru.mirerix.khl.menu.content.TeamsContentFragment;
import ru.mirerix.khl.utils.AppRater;

/**
 * The main screen: KHLMenuFragment in the sliding menu and one content fragment, picked by the
 * intent's "CONTENT_FRAGMENT_TYPE" (1 schedule, 2 videos, 3 teams, 4 standings, 5 players,
 * 6 news, 7 feedback; the schedule when absent). The menu writes its choice into this intent and
 * calls switchContent().
 */
public class MenuActivity extends SherlockFragmentActivity {

	private static final String EXTRA_CONTENT_FRAGMENT_TYPE = "CONTENT_FRAGMENT_TYPE";
	private static final String EXTRA_CONTENT_FRAGMENT_REFRESH = "CONTENT_FRAGMENT_REFRESH";
	private static final int CONTENT_SCHEDULE = 1;
	/**
	 * Menu width in density-independent pixels, converted to pixels for the drawer's layout
	 * params.
	 */
	private static final int MENU_WIDTH_DP = 280;

	private SlidingMenu mSlidingMenu;
	/**
	 * Type of the fragment currently in the content frame, compared with the intent's type in
	 * switchContent.
	 */
	private int mContentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSlidingMenu = new SlidingMenu(this);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.frame);
		// A child added without gravity is the main content of the DrawerLayout. The menu frame
		// below gets START gravity and becomes the drawer.
		mSlidingMenu.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout menu = new FrameLayout(this);
		menu.setId(R.id.menu_content_view);
		// At a display density of 2.0, for example, the 280 dp menu becomes 560 pixels.
		int menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_WIDTH_DP,
				getResources().getDisplayMetrics());
		mSlidingMenu.addView(menu, new DrawerLayout.LayoutParams(menuWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		setContentView(mSlidingMenu);

		// The up affordance on the home button toggles the drawer; onOptionsItemSelected handles
		// the tap.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores both fragments itself, so only
		// mContentType is rebuilt from the intent. Committing them again would replace the
		// restored fragments and lose their state.
		if (savedInstanceState == null) {
			// The first start after a tournament is chosen loads that tournament's data.
			if (KHLApplication.getInstance().isFirstStartup()) {
				KHLApplication.getInstance().fetchTournamentData();
				KHLApplication.getInstance().setSuccesfullFirstStartup();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_content_view, new KHLMenuFragment()).commit();
			// Also sets mContentType before the fragment is committed.
			showContentFragment();
			AppRater.appLaunched(this);
		} else {
			// Without this, mContentType would stay 0, and the next switchContent would rebuild
			// even an unchanged screen.
			mContentType = getContentType();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// switchContent reads getIntent, so the new intent must be stored first.
		setIntent(intent);
		switchContent();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * Shows the content the intent asks for, unless it is already shown and no refresh is asked,
	 * and closes the menu.
	 */
	public void switchContent() {
		Intent intent = getIntent();
		// Picking the screen already shown, without a refresh, keeps the current fragment and its
		// state and only closes the drawer.
		if (getContentType() != mContentType
				|| intent.getBooleanExtra(EXTRA_CONTENT_FRAGMENT_REFRESH, false)) {
			// The refresh flag is removed so that a later call with the same intent does not
			// rebuild the fragment again.
			intent.removeExtra(EXTRA_CONTENT_FRAGMENT_REFRESH);
			showContentFragment();
		}
		mSlidingMenu.showContent();
	}

	private int getContentType() {
		// An intent without the extra, such as the launch intent, yields the schedule.
		return getIntent().getIntExtra(EXTRA_CONTENT_FRAGMENT_TYPE, CONTENT_SCHEDULE);
	}

	private void showContentFragment() {
		// Stored before the switch, so mContentType always matches the fragment committed below.
		mContentType = getContentType();
		Fragment fragment;
		// Types 1 and 2, and any unknown number, fall to the default branch.
		switch (mContentType) {
			case 3:
				fragment = new TeamsContentFragment();
				break;
			case 4:
				fragment = new StandingsContentFragment();
				break;
			case 5:
				fragment = new StatisticsContentFragment();
				break;
			case 6:
				fragment = new NewsContentFragment();
				break;
			case 7:
				fragment = new FeedbackContentFragment();
				break;
			default:
				// The schedule, which also marks the games that have video.
				fragment = new GameContentFragment();
				break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button opens or closes the drawer instead of navigating up.
		if (item.getItemId() == android.R.id.home) {
			mSlidingMenu.toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
