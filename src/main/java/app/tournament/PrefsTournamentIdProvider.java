/*
 * Keeps two tournament ids, the selected one and the actual one, in the default SharedPreferences
 * and exposes each as an rx Observable backed by a BehaviorRelay. Each flow first runs a
 * Completable that loads the saved id into its relay if the relay is still empty, then emits from
 * the relay. The setters push the new id into the relay and persist it, removing the key for -1. A
 * real change of the selected id also posts a TournamentChangedEvent on the main thread and clears
 * PlayersDataStorage.
 */
package app.tournament;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.screens.tournament.TournamentChangedEvent;

import rx.Completable;
import rx.Observable;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.storage.PlayersDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;

import ru.vellanix.apps.khl.utils.AndroidUtils;

public final class PrefsTournamentIdProvider implements TournamentIdProvider
{
	public PrefsTournamentIdProvider(Context context)
	{
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// andThen subscribes to the relay only after the load action completes, so a subscriber's
		// first value is the latest id, which is -1 when nothing was saved.
		tournamentFlow = tournamentSource().andThen(tournamentHolder).asObservable();
		actualTournamentFlow = actualTournamentSource().andThen(actualTournamentHolder).asObservable();
	}

	private void loadActualTournamentId()
	{
		// The check is repeated under the relay's lock, which setActualTournamentId also takes, so
		// a late load cannot overwrite a value that was set meanwhile.
		if(actualTournamentHolder.getValue() == null)
		{
			synchronized(actualTournamentHolder)
			{
				if(actualTournamentHolder.getValue() == null)
					actualTournamentHolder.call(preferences.getInt(PREF_TOURNAMENT_ACTUAL_ID, -1));
			}
		}
	}

	private void loadTournamentId()
	{
		if(tournamentHolder.getValue() == null)
		{
			synchronized(tournamentHolder)
			{
				if(tournamentHolder.getValue() == null)
					tournamentHolder.call(preferences.getInt(PREF_TOURNAMENT_ID, -1));
			}
		}
	}

	private static void postTournamentChanged()
	{
		EventBus.post(new TournamentChangedEvent());
	}

	private Completable actualTournamentSource()
	{
		return Completable.fromAction(() -> loadActualTournamentId());
	}

	private Completable tournamentSource()
	{
		return Completable.fromAction(() -> loadTournamentId());
	}

	@Override
	public Observable getActualTournamentFlow()
	{
		return actualTournamentFlow;
	}

	@Override
	public void setActualTournamentId(Integer tournamentId)
	{
		synchronized(actualTournamentHolder)
		{
			actualTournamentHolder.call(tournamentId);

			// -1 is persisted as an absent key, which loads back as -1 through the default value.
			SharedPreferences.Editor editor = tournamentId.intValue() == -1
			? preferences.edit().remove(PREF_TOURNAMENT_ACTUAL_ID)
			: preferences.edit().putInt(PREF_TOURNAMENT_ACTUAL_ID, tournamentId.intValue());

			editor.apply();
		}
	}

	@Override
	public Observable getTournamentFlow()
	{
		return tournamentFlow;
	}

	@Override
	public void setTournamentId(Integer tournamentId)
	{
		// Setting the current id again does nothing: no write, no event and no clearing of
		// players.
		if(AndroidUtils.equalsNullSafe(tournamentHolder.getValue(), tournamentId))
			return;

		synchronized(tournamentHolder)
		{
			tournamentHolder.call(tournamentId);

			final SharedPreferences.Editor editor = tournamentId.intValue() == -1
			? preferences.edit().remove(PREF_TOURNAMENT_ID)
			: preferences.edit().putInt(PREF_TOURNAMENT_ID, tournamentId.intValue());

			editor.apply();

			// The event always reaches the main thread, either directly when already on it or
			// through mainHandler.
			if(Looper.myLooper() == Looper.getMainLooper())
				EventBus.post(new TournamentChangedEvent());
			else
				mainHandler.post(() -> postTournamentChanged());

			// PlayersDataStorage is cleared on every real change of the selected id.
			PlayersDataStorage.setPlayers(null);
		}
	}

	private static final String PREF_TOURNAMENT_ACTUAL_ID = "TournamentIdProvider.actual_tournament_id";
	private static final String PREF_TOURNAMENT_ID = "tournament_id";

	/**
	 * Both relays start empty; a null from getValue is what marks an id as not yet loaded.
	 */
	private final BehaviorRelay actualTournamentHolder = BehaviorRelay.create();
	private final BehaviorRelay tournamentHolder = BehaviorRelay.create();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final SharedPreferences preferences;
	private final Observable tournamentFlow;
	private final Observable actualTournamentFlow;
}
