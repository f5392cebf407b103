/*
 * Splash activity that makes sure tournament data exists, picks the current tournament if none is
 * stored, registers for push messages and then opens the main menu. On first start it clears the
 * favourite team and asks ServiceHelper to fetch tournaments. A cursor loader watches the
 * tournaments table; when it delivers rows, each row is read, GCM registration is checked and
 * launchGames starts MenuActivity. An empty table triggers another fetch. A connectivity receiver,
 * registered only between onResume and onPause, fetches again whenever the network is up, so a
 * start without network recovers once a connection appears.
 */
package ru.mirerix.khl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gcm.GCMRegistrar;

import ru.mirerix.khl.http.ServerUtilities;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.TournamentsHelper;

public class StartupActivity extends SherlockFragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final String TAG = LogUtils.makeLogTag(StartupActivity.class);
	
	/**
	 * These indices must follow the order of PROJECTION, because readTournament reads cursor
	 * columns by position.
	 */
	public interface TournamentsListQuery {

		int ID = 0;
		int PLAYOFF = 1;
		int CURRENT = 2;
		int START_DATE = 3;
		int END_DATE = 4;
		int LOGO_EN = 5;
		int LOGO_RU = 6;

		String[] PROJECTION = { "tournament_id",
                "tournament_playoff",
                "tournament_current",
                "tournament_start",
                "tournament_end",
                "tournament_logo_en",
                "tournament_logo_ru"
		};
	}
	
	/**
	 * Keeps MenuActivity from being started twice if the loader delivers again before finish()
	 * takes effect.
	 */
	private boolean launchingBlocked = false;

    private AsyncTask<Void, Void, Void> mRegisterTask;

	private static final int TOURNAMENTS_LIST_LOADER = 13;

	private void fetchData(Context context){
		ServiceHelper.getInstance(context).fetchTournaments();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getSupportActionBar().hide();
		super.onCreate(savedInstanceState);
		
		if(KHLApplication.getInstance().isFirstStartup()){
			// setMyTeam also broadcasts updates to the home-screen widgets, so they show no
			// favourite team until one is chosen.
			KHLApplication.getInstance().setMyTeam(null);
			fetchData(this);
		}

        // CursorLoader reloads whenever the tournaments URI is notified of a change, so a fetch
        // that fills the table can run onLoadFinished again.
        getSupportLoaderManager().initLoader(TOURNAMENTS_LIST_LOADER, null, this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(myConnectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

    private void initGCM(final Context context) {

        // Both checks throw if the device lacks GCM support or the manifest lacks required
        // entries, so this method can fail at runtime.
        GCMRegistrar.checkDevice(context);
        GCMRegistrar.checkManifest(context);

        final String regId = GCMRegistrar.getRegistrationId(context);

        Log.d(TAG, "GCM: registtration id: " + regId);

        // An empty id means the device has never registered, so registration is requested here and
        // the result arrives asynchronously in GCMIntentService.onRegistered.
        if (regId.equals("")) {
            GCMRegistrar.register(context, GCMIntentService.SENDER_ID);
        } else {
            if (GCMRegistrar.isRegisteredOnServer(context.getApplicationContext()))
                Log.d(TAG, "GCM: Already registered");
            else {
                // The device has an id the server does not know, so the server call runs off the
                // main thread. If it fails, the device unregisters from GCM so a later start
                // requests a fresh id, and GCMIntentService.onUnregistered then ignores the
                // callback because the server flag is unset.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        boolean registered =
                                ServerUtilities.register(getApplicationContext(), regId);
                        if (!registered) {
                            GCMRegistrar.unregister(getApplicationContext());
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clearing the field marks that no registration task is still pending.
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        }
    }

	protected void onPause() {
		// Must pair with the registration in onResume, because unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(myConnectivityReceiver);
		super.onPause();
	}
	
	private BroadcastReceiver myConnectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            // Changes that leave the device offline do nothing, while any change seen online
            // fetches tournaments again, even when data is already present.
            boolean isOffline = !KHLApplication.getInstance().isOnline();
            if (isOffline) {
            } else {			
				fetchData(arg0);
			}
        }

	};
	
	private void launchGames()
	{
        if (!launchingBlocked) {
			launchingBlocked = true;
            Intent intent = new Intent(this, MenuActivity.class);
            // CLEAR_TOP with NEW_TASK, followed by finish(), leaves MenuActivity without this
            // splash screen beneath it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void readTournament(Cursor cursor) {
        String tournamentId = cursor.getString(TournamentsListQuery.ID);
        int tournamentPlayoff = cursor.getInt(TournamentsListQuery.PLAYOFF);
        int tournamentCurrent = cursor.getInt(TournamentsListQuery.CURRENT);
        // Reads the Russian logo column under a Russian locale and the English one otherwise.
        int colorLogoPosition = LanguageUtil.isRuLocale() ? TournamentsListQuery.LOGO_RU : TournamentsListQuery.LOGO_EN;
        String tournamentLogo =  cursor.getString(colorLogoPosition);
        int tournamentStart = cursor.getInt(TournamentsListQuery.START_DATE);
        int tournamentEnd = cursor.getInt(TournamentsListQuery.END_DATE);

		// Activates a tournament only when none is stored and this row is flagged current.
		// Example: with no stored id, rows A (current 0) and B (current 1) lead to activating B
		// only.
		if (KHLConstants.UNDEFINED_TOURNAMENT_ID.equals(KHLApplication.getInstance().getTournamentId())
                && tournamentCurrent == 1)
			TournamentsHelper.activateTournament(tournamentId, tournamentPlayoff != 0, tournamentLogo,
                    tournamentStart, tournamentEnd);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Loader<Cursor> cursorLoader;
        switch (id) {

            case TOURNAMENTS_LIST_LOADER:
                // Rows come newest season first and then by the sort column, so current
                // tournaments of the latest season are read first.
                cursorLoader = new CursorLoader(this,
                        KHLContract.Tournaments.CONTENT_URI,
                        TournamentsListQuery.PROJECTION,
                        null, null,
                        "tournament_season DESC,tournament_sort ASC"
                );
                break;

            default:
                cursorLoader = null;
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        final int token = loader.getId();

        switch (token) {
            case TOURNAMENTS_LIST_LOADER:
                // moveToFirst() is false on an empty cursor, which sends control to the fetch
                // branch instead of launching the menu.
                if (data != null && data.moveToFirst()) {

                    // GCM setup runs only after tournament rows exist, just before the menu opens.
                    initGCM(this);

                    do {
                        readTournament(data);
                    } while (data.moveToNext());

                    launchGames();

                } else {
					fetchData(this);
				}
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }
}
