/*
 * Shows a team's members and asks ServiceHelper to download them for the id passed in TEAM_ID. The
 * fetch runs in onCreate when the application reports being online; otherwise a connectivity
 * receiver, live between onResume and onPause, makes it once when a connection returns, with
 * DATA_WAS_DOWNLOADED stopping repeats. Up, and back on devices before Honeycomb, reopen the team
 * detail screen from the teams URI and the club id read from the content provider, unless ARG_BACK
 * asked for a plain finish.
 */
package ru.mirerix.khl.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class TeamPlayersActivity extends BaseActivity {
	private static final String TAG = LogUtils.makeLogTag(TeamPlayersActivity.class);
	private ActionBar mActionBar;
	private String teamID;
	private boolean shouldReturnBack = false;
	/**
	 * Per instance, so each roster screen tracks its own team; once true, the receiver does not
	 * fetch again for this screen.
	 */
	private boolean DATA_WAS_DOWNLOADED = false;
	public static String TEAM_ID = "team_id";
	public static final String ARG_BACK = "sk.eglu.khl.android.extra.BACK";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TeamPlayersActivity", "start");
		setContentView(R.layout.team_players_activity);
		teamID = getIntent().getStringExtra(TEAM_ID);
		// Defaults to false, so the up handling decides by platform version.
		shouldReturnBack = getIntent().getBooleanExtra(ARG_BACK, false);
		if (KHLApplication.getInstance().isOnline()) {
			ServiceHelper fHead = ServiceHelper.getInstance(this);
			fHead.fetchTeamMembers(teamID);
			DATA_WAS_DOWNLOADED = true;
		}
		mActionBar = getSherlock().getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(getResources().getString(R.string.team_info_team_members));
		
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean blResult;
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // Checked in order: ARG_BACK first, then Honeycomb or later just finishes, and only
	        // older devices start the team screen as a new task.
	        if (shouldReturnBack) {
	        	finish();
	        } else if (UIUtils.hasHoneycomb()) {
	            finish();
	        } else {
	        	TaskStackBuilder sBuilder = TaskStackBuilder.create(this);
	    		Intent upIntent = new Intent(Intent.ACTION_VIEW, KHLContract.Teams.buildTeamsUri(teamID));
	    		upIntent.putExtra(TeamDetailActivity.ARG_CLUB_ID, getClubID());
	    		upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		sBuilder.addNextIntent(upIntent);
	    		sBuilder.startActivities();
	            finish();
	        }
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
		// On older devices the team screen is started and finish is called, and
		// super.onBackPressed still runs afterwards.
		if (!UIUtils.hasHoneycomb()) {
        	TaskStackBuilder sBuilder = TaskStackBuilder.create(this);
    		Intent upIntent = new Intent(Intent.ACTION_VIEW, KHLContract.Teams.buildTeamsUri(teamID));
    		LogUtils.LOGD(TAG, teamID+" : "+KHLContract.Teams.buildTeamsUri(teamID));
    		upIntent.putExtra(TeamDetailActivity.ARG_CLUB_ID, getClubID());
    		upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		sBuilder.addNextIntent(upIntent);
    		sBuilder.startActivities();
            finish();
        }
		super.onBackPressed();
	};

	// Fetches the team members once connectivity comes back, if not yet downloaded
	private BroadcastReceiver myConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (!noConnectivity) {
						if (teamID != null && !DATA_WAS_DOWNLOADED) {
							// Set before the fetch starts, so a later connectivity broadcast
							// cannot start a second download.
							DATA_WAS_DOWNLOADED = true;
							ServiceHelper fHead = ServiceHelper.getInstance(context);
							fHead.fetchTeamMembers(teamID);
						}
			}
		}
	};
	@Override
	protected void onPause() {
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
	 * Queries team_club_id for teamID and returns column 0 of the first row; with no row or a null
	 * value it calls finish and returns null, so the caller still builds its intent with a null
	 * club id.
	 */
	private String getClubID() {
		String clubID = null;
		final String[] CLUB_ID = { "team_club_id" };
		Cursor mCursor = getContentResolver().query(KHLContract.Teams.buildTeamsUri(teamID), CLUB_ID, null, null, null);

		if (mCursor.moveToFirst()) {
			clubID = mCursor.getString(0);
			mCursor.close();
		} else {
			mCursor.close();
        	finish();
		}
		if (clubID == null) {
			finish();
		}
		return clubID;
	}
}
