/*
 * Shows one team: a roster fragment and an info fragment, a favourite-team toggle and a reminder
 * icon fed by a cursor loader that reads the team's notification flag. On first creation, refresh
 * reads the team id from the intent data URI and the club id from ARG_CLUB_ID, asks ServiceHelper
 * for upcoming games, swaps in the fragments and restarts the loader. Icons can change only once
 * the options menu exists, so onCreateOptionsMenu also starts the loader and sets the favourite
 * icon. A connectivity receiver, live between onResume and onPause, fetches the games again when a
 * connection returns.
 */
package ru.mirerix.khl.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.NotificationsDialogFragment;
import ru.mirerix.khl.fragments.TeamInfoFragment;
import ru.mirerix.khl.fragments.TeamPlayersListFragment;
import ru.mirerix.khl.menu.content.TeamsContentFragment;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.UIUtils;

public class TeamDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Filled by ButterKnife.inject in onCreate; refresh shows or hides it depending on the team
	 * id.
	 */
	@InjectView(R.id.content)
	View mContent;
	private String mTeamId;
	/**
	 * Compared with the application's stored favourite team to pick the favourite icon and to
	 * decide what setMyTeam toggles.
	 */
	private String mTeamClubId;
	/**
	 * Null until onCreateOptionsMenu runs; both icon setters do nothing before then.
	 */
	private Menu mOptionsMenu;
	private interface NotificationsFlagsQuery {
		String[] PROJECTION_TEAM = {
				"team_notification"
		};
		/**
		 * Column index into PROJECTION_TEAM, which holds only team_notification, so it must stay
		 * 0.
		 */
		int NOTIFICATION_IS = 0;		
	}
	private static final int REMINER_LOADER = 1500;
	public static final String ARG_MY_TEAM = "arg_my_team";
	public static final String ARG_CLUB_ID = "sk.eglu.khl.android.extra.CLUB_ID";
	/**
	 * Team id for which refresh hides the content and executeReminderaction shows no dialog.
	 */
	public static final String ARG_MAGIC_ID = "99999";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_detail_activity);
		// Must follow setContentView, or R.id.content is not yet in the hierarchy and inject
		// throws.
		ButterKnife.inject(this);
		getSherlock().getActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlock().getActionBar().setTitle(
				getResources().getString(R.string.teamPlayerTitle));
		// Only a fresh start runs refresh; on re-creation just the ids are reread, and the
		// fragment manager restores the fragments added earlier.
		if (savedInstanceState == null) {
			refresh();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.frame_list, new TeamsContentFragment());
			ft.commit();
		} else {
			mTeamId = KHLContract.Teams.getId(getIntent().getData());
			mTeamClubId = getIntent().getStringExtra(ARG_CLUB_ID);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSherlock().getMenuInflater().inflate(R.menu.team_detail_menu, menu);
		mOptionsMenu = menu;
		if (mTeamId != null) {
			// onCreateLoader parses mTeamId, so the loader starts only when an id is set; if
			// refresh already started it, initLoader reuses it and redelivers its last cursor, so
			// the icon is set now that the menu exists.
			getSupportLoaderManager().initLoader(REMINER_LOADER, null, this);
		}
		setupMyTeamIcon();
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean blResult;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			
			blResult = true;
			break;
		case R.id.button_reminer:			
			executeReminderaction();
			blResult = true;
			break;	
		case R.id.button_my_team:			
			setMyTeam();
			blResult = true;
			break;				
		default:
			blResult = super.onOptionsItemSelected(item);
			break;
		}
		return blResult;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Paired with the registration in onResume, so the receiver is live only while the
		// activity is in the foreground.
		unregisterReceiver(myConnectivityReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(this.myConnectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		super.onResume();
	}

	/**
	 * Rebuilds the parent screen in a new task with clear-top; on sliding-menu layouts it adds
	 * CONTENT_FRAGMENT_TYPE 3 for that screen.
	 */
	private void goBack() {		
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		if (UIUtils.isSlidingMenu(this)) {
			upIntent.putExtra("CONTENT_FRAGMENT_TYPE", 3);
		}
		TaskStackBuilder sBuilder = TaskStackBuilder.create(this);
		sBuilder.addNextIntent(upIntent);
		sBuilder.startActivities();
		finish();
	}

	public void refresh() {
		// Without intent data the earlier ids stay as they are, which is null on the first call.
		if (getIntent().getData() != null) {
			mTeamId = KHLContract.Teams.getId(getIntent().getData());
			mTeamClubId = getIntent().getStringExtra(ARG_CLUB_ID);
		}

		
		// For example, an id of "99999" makes the content INVISIBLE; any other id, null included,
		// leaves it VISIBLE.
		mContent.setVisibility(ARG_MAGIC_ID.equals(mTeamId) ? View.INVISIBLE
				: View.VISIBLE);
		
		ServiceHelper fHead = ServiceHelper.getInstance(this);
		fHead.fetchUpcomingGames(mTeamId);

		// New fragments on every call; replace discards the ones from any earlier refresh.
		Fragment mRosterFragment = new TeamPlayersListFragment();
		Fragment mTeamInfoFragemnt = new TeamInfoFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_roster, mRosterFragment)
				.replace(R.id.frame_info, mTeamInfoFragemnt).commit();
		setupMyTeamIcon();
		// Destroying first makes initLoader build a new query for the current id instead of
		// reusing a loader made for an earlier one.
		getSupportLoaderManager().destroyLoader(REMINER_LOADER);
		if (mTeamId != null) {
			getSupportLoaderManager().initLoader(REMINER_LOADER, null, this);
		}
	}

	// Refetches upcoming games when connectivity comes back
	private BroadcastReceiver myConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra counts as connected, since the default is false.
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (!noConnectivity) {
				if (mTeamId != null) {
					ServiceHelper fHead = ServiceHelper.getInstance(context);
					fHead.fetchUpcomingGames(mTeamId);
				}
			}
		}
	};


	private void setupMyTeamIcon() {
		if (mOptionsMenu != null) {
			MenuItem menu = mOptionsMenu.findItem(R.id.button_my_team);
			// A null club id always gives the inactive icon.
			if (mTeamClubId != null
					&& mTeamClubId.equals(KHLApplication.getInstance()
							.getMyTeam())) {
				menu.setIcon(R.drawable.icon_actionbar_fav_team_active);
			} else {
				menu.setIcon(R.drawable.icon_actionbar_fav_team);
			}
		}
	}
	private void setupReminerIcon(boolean on) {
		if (mOptionsMenu != null) {
			MenuItem menu = mOptionsMenu.findItem(R.id.button_reminer);
			if (on) {
				menu.setIcon(R.drawable.icon_actionbar_notification_active);
			} else {
				menu.setIcon(R.drawable.icon_actionbar_notification);
			}
		}
	}	

	/**
	 * Toggles the favourite: if this club is already stored it is cleared to null, otherwise this
	 * club id replaces whatever was stored.
	 */
	private void setMyTeam() {
		if (mTeamClubId != null
				&& mTeamClubId.equals(KHLApplication.getInstance().getMyTeam())) {
			KHLApplication.getInstance().setMyTeam(null);
		} else {
			KHLApplication.getInstance().setMyTeam(mTeamClubId);
		}
		setupMyTeamIcon();
	}
	private void executeReminderaction() {
		if (mTeamId != null && !mTeamId.equals(ARG_MAGIC_ID))
			{
			NotificationsDialogFragment notificationsDialog = NotificationsDialogFragment.newInstance(mTeamId, null);
			notificationsDialog.show(getSupportFragmentManager(), "dialog");
			}			
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Integer.valueOf throws NumberFormatException if the team id is not numeric.
		Uri teamUri = KHLContract.Teams.buildTeamUri(Integer.valueOf(mTeamId));		
		return new CursorLoader(this, teamUri,
								NotificationsFlagsQuery.PROJECTION_TEAM, null, null,
								null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cl, Cursor data) {
		// Reads only the first row; for example a flag of 1 shows the active bell and 0 the
		// inactive one.
		if ((cl.getId() == REMINER_LOADER) && (data != null) && (data.moveToFirst())) {
			setupReminerIcon(data.getInt(NotificationsFlagsQuery.NOTIFICATION_IS) > 0);
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
