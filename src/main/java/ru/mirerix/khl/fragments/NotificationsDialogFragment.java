/*
 * Shows a four-option multi-choice dialog of notification settings for one team, pre-checks it
 * from that team's stored row, and submits the choices through ServiceHelper when OK is pressed.
 * newInstance puts the team id and name into the arguments, onAttach reads them back, builds the
 * team URI and registers a content observer on it, and onActivityCreated starts a CursorLoader
 * over that URI. When the loader delivers, the four boolean fields and the list's checked items
 * are updated. Checkbox clicks then overwrite the same fields, so OK sends whichever values the
 * loader or the user set last.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;

public class NotificationsDialogFragment extends SherlockDialogFragment implements
LoaderManager.LoaderCallbacks<Cursor> {

	private static final String PARAM_TEAM_NAME = "team_name";
	private static final String PARAM_TEAM_ID = "team_id";
	private Uri mUri;
	private static final int NOTIFICATIONS_FLAGS_LOADER = 115;

	private boolean isNotificationGoal;
	private boolean isNotificationGameSum;
	private boolean isNotificationPeriod;
	private boolean isNotificationGame;

	private String mTeamId;
	private String mTeamName;
	
	/**
	 * Reloads the flags when data under the team URI changes; the activity check skips the reload
	 * while detached, and the loader may still be null before onActivityCreated has run.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (getActivity() != null) {
				Loader<Cursor> loader = getLoaderManager().getLoader(NOTIFICATIONS_FLAGS_LOADER);
				if (loader != null) {
					loader.forceLoad();
				}
			}
		}

	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(NOTIFICATIONS_FLAGS_LOADER, null, this);              
	}

	@Override
	public void onDetach() {		
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments must hold the id set by newInstance; a null or non-numeric id makes
		// Integer.valueOf throw NumberFormatException.
		mTeamId = getArguments().getString(PARAM_TEAM_ID);
		mTeamName = getArguments().getString(PARAM_TEAM_NAME);

		mUri = KHLContract.Teams.buildTeamUri(Integer.valueOf(mTeamId));
		
		// notifyForDescendants is true, so changes to URIs below the team URI also reach the
		// observer.
		activity.getContentResolver().registerContentObserver(mUri, true, mObserver);
	}

	/**
	 * The strings travel in the argument bundle, so onAttach finds them again when the fragment is
	 * recreated.
	 */
	public static NotificationsDialogFragment newInstance(String team_id, String team_name) {
		NotificationsDialogFragment frag = new NotificationsDialogFragment();

		Bundle args = new Bundle();
		args.putString(PARAM_TEAM_ID, team_id);
		args.putString(PARAM_TEAM_NAME, team_name);
		frag.setArguments(args);         
		return frag;
	}

	/**
	 * Gives the reminder title resource, then a space and the team name; with no name it gives the
	 * resource string alone.
	 */
	private String getTitle() {
		Resources res = getResources(); 
		String result=null;
		if (mTeamName != null) {
			result = res.getString(R.string.teamReminderTitle) + " " + mTeamName;
		} else {
			result = res.getString(R.string.teamReminderTitle);
		}
		return result;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// set default flags.
		Resources res = getResources();
		
		// The item order fixes the which indices used by checkboxClicked: 0 game summary, 1 goal,
		// 2 period summary, 3 game reminder. All items start unchecked, and the stored state is
		// applied later in onLoadFinished.
		String[] items = { res.getString(R.string.gameSummaryText),
				res.getString(R.string.goalReminderText), res.getString(R.string.periodSummaryText), res.getString(R.string.gameReminderText)};
		boolean[] items_flags = { false, false, false, false };
		
		Dialog d = new AlertDialog.Builder(getActivity())
				.setTitle(getTitle())
				.setMultiChoiceItems(items, items_flags,
						new DialogInterface.OnMultiChoiceClickListener() {
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								checkboxClicked(which, isChecked);
							}
						}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callRegisterNotificationService();
			}
		}).setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
		// Touching outside dismisses without running the positive handler, so, as with Cancel,
		// nothing is registered.
		d.setCanceledOnTouchOutside(true);
		return d;

	}

	/**
	 * Copies each toggle into the field for that index; indices outside 0 to 3 are ignored.
	 */
	private void checkboxClicked(int which, boolean isChecked){
		switch (which) {
		case 0:
			isNotificationGameSum = isChecked;
			break;
		case 1:
			isNotificationGoal = isChecked;
			break;
		case 2:
			isNotificationPeriod = isChecked;
			break;
		case 3:
			isNotificationGame = isChecked;
			break;
		default:
			break;
		}
	}

	/**
	 * The service takes the flags as goal, period, game summary, game, which differs from the
	 * dialog order, so the arguments must not be reordered to match the list.
	 */
	private void callRegisterNotificationService() {
		ServiceHelper svcHelper = ServiceHelper.getInstance(getActivity());
		svcHelper.registerTeamNotification(mTeamId,isNotificationGoal,
				isNotificationPeriod,isNotificationGameSum,isNotificationGame);
	}
	
	/**
	 * The column order here must match the INDEX_ constants that onLoadFinished reads; reordering
	 * PROJECTION_TEAM means updating them too.
	 */
	private interface NotificationsFlagsQuery {
		String[] PROJECTION_TEAM = {
				"team_notifGameSum",
				"team_notifGoal",
				"team_notifPeriodSum",
				"team_notifGame",
		};

		int NOTIFICATION_IS_GAME_SUM = 0;
		int NOTIFICATION_IS_GOAL = 1;
		int NOTIFICATION_IS_PERIOD_SUM = 2;
		int NOTIFICATION_GAME = 3;
	}
	private static final int INDEX_IS_GAME_SUM = 0;
	private static final int INDEX_IS_GOAL = 1;
	private static final int INDEX_IS_PERIOD = 2;
	private static final int INDEX_IS_GAME = 3;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity().getApplicationContext(), mUri ,          
				NotificationsFlagsQuery.PROJECTION_TEAM, null, null,null);	
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// Nothing changes when the dialog is not created yet or the cursor is null or empty; the
		// fields then keep their defaults or the user's clicks. Only the first row is read.
		if (getDialog() == null || cursor == null || !cursor.moveToFirst())
			return;
		// Any stored value above zero counts as enabled: 1 gives true, while 0 or a negative value
		// gives false.
		isNotificationGameSum = cursor.getInt(INDEX_IS_GAME_SUM) > 0;
		isNotificationGoal = cursor.getInt(INDEX_IS_GOAL) > 0;
		isNotificationPeriod = cursor.getInt(INDEX_IS_PERIOD) > 0;
		isNotificationGame = cursor.getInt(INDEX_IS_GAME) > 0;

		((AlertDialog) getDialog()).getListView().setItemChecked(0,isNotificationGameSum);
		((AlertDialog) getDialog()).getListView().setItemChecked(1,isNotificationGoal); 
		((AlertDialog) getDialog()).getListView().setItemChecked(2,isNotificationPeriod); 
		((AlertDialog) getDialog()).getListView().setItemChecked(3,isNotificationGame);                             

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
