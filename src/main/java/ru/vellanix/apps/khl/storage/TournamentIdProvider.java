/*
 * Keeps two tournament ids, the selected one and the actual one, in default shared preferences,
 * with an in-memory copy in an enum singleton. The getters read preferences only while the cached
 * value is still NOT_SET, and fall back to NO_ID when nothing was stored. The setters write
 * preferences with apply and update the cache at once. Saving the selected id also posts a
 * TournamentChangedEvent and clears the stored players. All four static methods synchronize on the
 * class.
 */
package ru.vellanix.apps.khl.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.screens.tournament.TournamentChangedEvent;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;

public enum TournamentIdProvider {

    INSTANCE;

    /**
     * NOT_SET (-2) means the cache is not loaded yet. On a first run, get finds nothing in
     * preferences, caches NO_ID (-1), and later calls return -1 without reading preferences again.
     */
    public static final int NOT_SET = -2;
    public static final int NO_ID = -1;

    private static final String TAG = Utils.tag(TournamentIdProvider.class);

    private static final String PREFERENCES_KEY = "tournament_id";

    private static final String ACTUAL_TOURNAMENT_KEY = TAG + ".actual_tournament_id";

    private volatile int mTournamentId = NOT_SET;
    private volatile int mActualTournamentId = NOT_SET;

    public synchronized static void save(Context context, int tournamentId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREFERENCES_KEY, tournamentId)
                .apply();
        INSTANCE.mTournamentId = tournamentId;
        EventBus.post(new TournamentChangedEvent());
        PlayersDataStorage.setPlayers(null);
    }

    public synchronized static int get(Context context) {
        if (INSTANCE.mTournamentId == NOT_SET) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            INSTANCE.mTournamentId = preferences.getInt(PREFERENCES_KEY, NO_ID);
        }
        return INSTANCE.mTournamentId;
    }

    public synchronized static void saveActualId(Context context, int id){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(ACTUAL_TOURNAMENT_KEY, id)
                .apply();
        INSTANCE.mActualTournamentId = id;
    }

    public synchronized static int getActualId(Context context){
        if(INSTANCE.mActualTournamentId == NOT_SET){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            INSTANCE.mActualTournamentId = preferences.getInt(ACTUAL_TOURNAMENT_KEY, NO_ID);
        }
        return INSTANCE.mActualTournamentId;
    }
}
