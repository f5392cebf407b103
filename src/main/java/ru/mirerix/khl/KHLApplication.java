/*
 * Application subclass that sets up fonts and the ad library at start-up and serves as the app's
 * shared settings store. It keeps a static reference to itself, so receivers and activities can
 * call getInstance() without a context. All settings live in one private preferences file, read
 * and written through the getSharedPrefs/editSharedPrefs pairs. Besides the rating counters and
 * the first-start flag, it holds the selected tournament, the team filter, the favourite team and
 * the month list. Changing the favourite team also broadcasts widget updates, and
 * fetchTournamentData asks ServiceHelper for teams, games and player statistics of the stored
 * tournament.
 */
package ru.mirerix.khl;

import android.annotation.TargetApi;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.ivengo.ads.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.mirerix.khl.appwidget.AppWidgetCurrentGames;
import ru.mirerix.khl.appwidget.AppWidgetFavouriteTeam;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.DateUtils;
import ru.mirerix.khl.utils.LogUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class KHLApplication extends Application {

	private static final String TAG = LogUtils.makeLogTag(KHLApplication.class);

	private static final String PREF_NAME = "khl_pref";
	private static final String KEY_FIRST_STARTUP = "FIRST_STARTUP2";
	
	private static final String KEY_RATE = "is_rate";
	private static final String KEY_RATE_LAUNCHES = "rate_launches";
	private static final String KEY_RATE_FIRST = "rate_first_launch";
	
	public static final String KEY_MONTHS = "KEY_MONTHS";
	public static final String KEY_TOURNAMENT_ID = "tournamentId";
	public static final String KEY_TOURNAMENT_LOGO = "tournament_logo";
	public static final String KEY_FILTER_TEAM = "filter_team";
	public static final String KEY_MY_TEAM = "my_team";
	public static final String KEY_IS_PLAYOFF = "is_playoff";
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

	public static final String FLURRY_KEY = "FLURRY_API_KEY";

	/**
	 * Set in the constructor, which the system runs before any activity, service or receiver of
	 * the process, so getInstance() is non-null inside those components.
	 */
	private static KHLApplication instance;
	
	public static KHLApplication getInstance() {
		return instance;
	}
	
	public KHLApplication() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Makes Roboto Regular the default font for views that Calligraphy processes, and lets a
		// layout override it per view through the fontPath attribute.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("fonts/Roboto-Regular.ttf")
        .setFontAttrId(R.attr.fontPath)
        .build());
		
		AdManager.getInstance().initialize(this);
		// Tells the ad SDK to ask the user for access to personal data only once.
		AdManager.getInstance().setAccessToPersonalData(AdManager.AccessRule.ASK_PERMISSION_ONCE);

	}
	
	/**
	 * The instance and static variants open the same "khl_pref" file, so a value written through
	 * one is seen through the other.
	 */
	public SharedPreferences getSharedPrefs() {
		return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
	}
	
	public SharedPreferences.Editor editSharedPrefs() {
		return getSharedPrefs().edit();
	}
	
	public static SharedPreferences getSharedPrefs(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
	}
	
	public static SharedPreferences.Editor editSharedPrefs(Context ctx) {
		return getSharedPrefs(ctx).edit();
	}
	
	/**
	 * Defaults to true, so rating prompts stay enabled until disableRating stores false.
	 */
	public static boolean isRating(Context ctx) {
		return getSharedPrefs(ctx).getBoolean(KEY_RATE, true);
	}
	
	public static void disableRating(Context ctx) {
		// commit() writes synchronously before returning; setMyTeam instead uses apply(), which
		// writes to disk in the background.
		editSharedPrefs(ctx).putBoolean(KEY_RATE, false).commit();
	}
	
	public static void setLaunches(Context ctx, int value) {
		editSharedPrefs(ctx).putInt(KEY_RATE_LAUNCHES, value).commit();
	}
	
	public static int getLaunches(Context ctx) {
		return getSharedPrefs(ctx).getInt(KEY_RATE_LAUNCHES, 0);
	}
	
	public static long getFirstLaunch(Context ctx) {
		return getSharedPrefs(ctx).getLong(KEY_RATE_FIRST, 0);
	}
	
	public static void setFirstLaunch(Context ctx, long value) {
		editSharedPrefs(ctx).putLong(KEY_RATE_FIRST, value).commit();
	}

	public String getTournamentId(){
		// "-1" equals KHLConstants.UNDEFINED_TOURNAMENT_ID and means no tournament has been
		// chosen; StartupActivity checks for it before activating the current tournament.
		return (getSharedPrefs().getString(KEY_TOURNAMENT_ID, "-1"));
	}

	public void setTournamentId(String tournamentId){
		editSharedPrefs().putString(KEY_TOURNAMENT_ID, tournamentId).commit();
	}

	public String getTournamentLogo(){
		return (getSharedPrefs().getString(KEY_TOURNAMENT_LOGO, null));
	}

	public void setTournamentLogo(String tournamentLogo){
		editSharedPrefs().putString(KEY_TOURNAMENT_LOGO, tournamentLogo).commit();
	}
	
	public void setPlayoff(boolean playoff){
		editSharedPrefs().putBoolean(KEY_IS_PLAYOFF, playoff).commit();
	}
	
	public boolean isPlayoff(){
		return (getSharedPrefs().getBoolean(KEY_IS_PLAYOFF, false));
	}
	
	public boolean isFirstStartup(){
		// Stays true until setSuccesfullFirstStartup runs; StartupActivity and
		// KHLInternetBroadcastReciever use it to decide whether tournaments must be fetched.
		return (getSharedPrefs().getBoolean(KEY_FIRST_STARTUP, true));
	}
	
	public void setSuccesfullFirstStartup(){
		editSharedPrefs().putBoolean(KEY_FIRST_STARTUP, false).commit();
	}
	
	public void resetFirstStartup(){
		editSharedPrefs().putBoolean(KEY_FIRST_STARTUP, true).commit();
	}
	
	public String getMyTeam(){
		return (getSharedPrefs().getString(KEY_MY_TEAM, null));
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void setMyTeam(String noc){
		// apply() updates the in-memory preferences at once, so readers in this process see the
		// new team before the disk write finishes.
		editSharedPrefs().putString(KEY_MY_TEAM, noc).apply();
    	updateAppWidget();
	}

	/**
	 * Sends an explicit APPWIDGET_UPDATE broadcast to each widget provider, carrying the ids of
	 * all its placed instances, so they redraw as if the system had asked; with no widgets placed
	 * the id arrays are empty.
	 */
	private void updateAppWidget() {
		Intent favouriteWidgetIntent = new Intent(this, AppWidgetFavouriteTeam.class);
		Intent currentGamesWidgetIntent = new Intent(this, AppWidgetCurrentGames.class);

		favouriteWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		currentGamesWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

		ComponentName favouriteWidgetComponent = new ComponentName(this, AppWidgetFavouriteTeam.class);
		int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(favouriteWidgetComponent);

		ComponentName gamesWidgetComponent = new ComponentName(this, AppWidgetCurrentGames.class);
		int[] appWidgetIdsGames = AppWidgetManager.getInstance(this).getAppWidgetIds(gamesWidgetComponent);

		favouriteWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetIds);
		currentGamesWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetIdsGames);

		sendBroadcast(favouriteWidgetIntent);
		sendBroadcast(currentGamesWidgetIntent);
	}
	
	public String getFilterTeam(){
		return (getSharedPrefs().getString(KEY_FILTER_TEAM, "-1"));
	}
	
	public void setFilterTeam(String team){
		editSharedPrefs().putString(KEY_FILTER_TEAM, team).commit();
	}
	
	public void setMonths(List<DateUtils.MonthYear> months) {
		// Stores the list through its toString(), which for the usual list classes gives "[a, b]".
		// getTournamentMonths reverses that format, so MonthYear's toString and its String
		// constructor must round-trip, and no element's text may contain ", ".
		editSharedPrefs().putString(KEY_MONTHS, months.toString()).commit();
	}
	
	public List<DateUtils.MonthYear> getTournamentMonths() {
		String a =getSharedPrefs().getString(KEY_MONTHS, "");
		List<DateUtils.MonthYear> listOfMonths = new ArrayList<DateUtils.MonthYear>();
		// Nothing stored yet: no surrounding brackets to strip
		if (a.length() < 2) {
			return listOfMonths;
		}
		// Strips the surrounding brackets and splits on ", ". Example: "[a, b]" becomes "a, b",
		// then "a" and "b", and each is passed to the MonthYear constructor.
		List<String> list = Arrays.asList(a.substring(1, a.length()-1).split(", "));
		for(String s:list){
			listOfMonths.add(new DateUtils.MonthYear(s));
		}
		return listOfMonths;
	}

    public String getDeviceID() {

        // The ANDROID_ID is copied into preferences on the first call, and every later call
        // returns that stored copy.
        if (getSharedPrefs().getString(KEY_DEVICE_ID, null)==null) {
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            editSharedPrefs().putString(KEY_DEVICE_ID, id).commit();
        }
       return getSharedPrefs().getString(KEY_DEVICE_ID, null);
    }
	
	public boolean isOnline()
    {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is still connecting counts as online, and the method returns false when
		// no network is active.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
		
    }
	
	/**
	 * Sends three separate ServiceHelper requests, each keyed to the stored tournament id; the
	 * player statistics request passes null for its first two arguments.
	 */
	public void fetchTournamentData(){
		ServiceHelper.getInstance(this).fetchTeams(getTournamentId());
		ServiceHelper.getInstance(this).fetchGames(getTournamentId());
        ServiceHelper.getInstance(this).fetchStatisticsPlayers(null , null , getTournamentId());
	}
}
