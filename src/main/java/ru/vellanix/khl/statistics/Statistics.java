/*
 * Forwards activity lifecycle, screen views and events to Google Analytics through EasyTracker,
 * and during a user's first session also reports each distinct view name or event action once more
 * under a "_First_session " prefix. First-session state lives in the private FirstSession
 * preferences: saveLastHitTime stores a timestamp, isFirstSessionFinished turns a permanent flag
 * on once too long has passed since it, and isThisActionLogged stores one boolean per name.
 */
package ru.vellanix.khl.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;

public class Statistics {
	/**
	 * 20000 ms, so a 20 second gap since the last saved hit ends the first session.
	 */
	private static final long TIME_LIMIT = 20000;
	public static final String PREFS_NAME = "FirstSession";
	public static final String FIRST_SESSION_FINISHED = "FirstSessionFinished";
	public static final String LAST_HIT_TIME = "TimeOfLastHit";
	public static final boolean isStatisticsEnabled = true;
	private static final String TAG = "Statistics";
	
	public static void activityStart(Activity ctx) {
		EasyTracker.getInstance().activityStart(ctx);
	}

	public static void activityStop(Activity act) {
		EasyTracker.getInstance().activityStop(act);
	}

	public static void sendView(Context ctx, int strID) {
		if(ctx != null) {
			String actName = ctx.getString(strID);
			EasyTracker.getTracker().sendView(actName);
			// During the first session each view is also reported once under a separate name
			if(!isFirstSessionFinished(ctx) && !isThisActionLogged(ctx, actName)) {
				EasyTracker.getTracker().sendView("_First_session " + actName);
			}
		}
	}
	
	public static void sendEvent(Context ctx, int category, int action, String label, Long value) {
		if(ctx != null) {
			String strCategory = ctx.getString(category);
			String strAction = ctx.getString(action);
			EasyTracker.getTracker().sendEvent(strCategory, strAction, label, value);
			// The && stops at the first check, so once the session has ended names are no longer
			// marked; the flag is keyed by action alone, so one action under two categories gets
			// one prefixed event.
			if(!isFirstSessionFinished(ctx) && !isThisActionLogged(ctx, strAction)) {
				EasyTracker.getTracker().sendEvent("_First_session " + strCategory, strAction, label, value);
			}
		}
	}
	
	public static void saveLastHitTime(Context ctx) {
		long time = System.currentTimeMillis();
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// After the first session ends the timestamp is left untouched.
		if(settings.getBoolean(FIRST_SESSION_FINISHED, false))
			return;
		
		Editor editor = settings.edit();
		editor.putLong(LAST_HIT_TIME, time);
		editor.commit();
	}
	
	public static void dispatch() {
		GAServiceManager.getInstance().dispatch();
	}

	
	// The first session ends once more than TIME_LIMIT ms have passed since the last saved hit
	private static boolean isFirstSessionFinished(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean res =  settings.getBoolean(FIRST_SESSION_FINISHED, false);
		if(!res) {
			// -1 means no hit was ever saved, so the session can't end until saveLastHitTime has
			// run once; for example a hit at 100000 and a check at 125000 gives 25000 > 20000, so
			// the session is finished.
			long startTime = settings.getLong(LAST_HIT_TIME, -1);
			Editor editor = settings.edit();
			if(startTime != -1 && System.currentTimeMillis() - startTime > TIME_LIMIT) {
				editor.putBoolean(FIRST_SESSION_FINISHED, true);
				editor.commit();
			res = true;
			}
		}
		return res;
	}
	
	// Returns whether the action was already logged and marks it as logged
	private static boolean isThisActionLogged(Context ctx, String actionCode) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean res = settings.getBoolean(actionCode, false);
		if(!res) {
			Editor editor = settings.edit();
			editor.putBoolean(actionCode, true);
			editor.commit();
		}
		return res;
	}
}
