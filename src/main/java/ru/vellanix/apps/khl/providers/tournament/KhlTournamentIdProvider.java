/*
 * Keeps two tournament ids, the one the user selected and the one currently running, each held in
 * a BehaviorRelay and mirrored to the default SharedPreferences, where -1 means "none" and removes
 * the key. Each exposed Observable first runs a lazy load that fills its relay from preferences,
 * then replays the relay's latest value and later changes, dropping consecutive repeats. Setting
 * the selected id also posts TournamentChangedEvent on the main thread and clears
 * PlayersDataStorage; setting the actual id does neither. Setters and loaders lock on the same
 * relay, so a load cannot replace a value set meanwhile.
 */
package ru.vellanix.apps.khl.providers.tournament;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.util.ObjectsCompat;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.screens.tournament.TournamentChangedEvent;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;

import rx.Completable;
import rx.Observable;

public final class KhlTournamentIdProvider implements TournamentIdProvider {

    private static final String TAG = "TournamentIdProvider";
    private static final String SELECTED_TOURNAMENT_KEY = "tournament_id";
    private static final String ACTUAL_TOURNAMENT_KEY = "TournamentIdProvider.actual_tournament_id";

    private final SharedPreferences mPrefs;
    private final Observable<Integer> mSelectedTournamentIdObservable;
    private final Observable<Integer> mActualTournamentIdObservable;

    private final BehaviorRelay<Integer> mActualTournamentId = BehaviorRelay.create();
    private final BehaviorRelay<Integer> mSelectedTournamentId = BehaviorRelay.create();

    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public KhlTournamentIdProvider(final Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Nothing is read here: Completable.fromAction runs its action on each subscription, so
        // preferences are read on the first subscriber's thread, and the null check makes later
        // runs no-ops.
        mSelectedTournamentIdObservable = loadSelectedTournamentIdIfNeeded()
                .andThen(mSelectedTournamentId)
                .distinctUntilChanged();

        mActualTournamentIdObservable = loadActualTournamentIdIfNeeded()
                .andThen(mActualTournamentId)
                .distinctUntilChanged();
    }

    @Override
    public void setSelectedTournamentId(final Integer id) {
        // If user select same tournament ignore it
        if (ObjectsCompat.equals(mSelectedTournamentId.getValue(), id)) {
            return;
        }

        synchronized (mSelectedTournamentId) {
            mSelectedTournamentId.call(id);
            // Removing the key for -1 keeps the round trip consistent, because a later load reads
            // the default -1 back.
            if (id == -1) {
                mPrefs.edit().remove(SELECTED_TOURNAMENT_KEY).apply();
            } else {
                mPrefs.edit().putInt(SELECTED_TOURNAMENT_KEY, id).apply();
            }

            // the tournament change event is always posted on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                EventBus.post(new TournamentChangedEvent());
            } else {
                mMainThreadHandler.post(() -> EventBus.post(new TournamentChangedEvent()));
            }

            // Runs only for a real change of selection, since repeats returned early above.
            PlayersDataStorage.setPlayers(null); // reset player data storage
        }
    }

    @Override
    public void setActualTournamentId(final Integer id) {
        synchronized (mActualTournamentId) {
            mActualTournamentId.call(id);
            if (id == -1) {
                mPrefs.edit().remove(ACTUAL_TOURNAMENT_KEY).apply();
            } else {
                mPrefs.edit().putInt(ACTUAL_TOURNAMENT_KEY, id).apply();
            }
        }
    }

    private Completable loadSelectedTournamentIdIfNeeded() {
        return Completable.fromAction(() -> {
            // Double-checked: the outer check skips locking once filled, and the inner one stops a
            // stored value from overwriting an id a setter wrote between the two checks.
            if (mSelectedTournamentId.getValue() == null) {
                synchronized (mSelectedTournamentId) {
                    if (mSelectedTournamentId.getValue() == null) {
                        mSelectedTournamentId.call(mPrefs.getInt(SELECTED_TOURNAMENT_KEY, -1));
                    }
                }
            }
        });
    }

    private Completable loadActualTournamentIdIfNeeded() {
        return Completable.fromAction(() -> {
            if (mActualTournamentId.getValue() == null) {
                synchronized (mActualTournamentId) {
                    if (mActualTournamentId.getValue() == null) {
                        mActualTournamentId.call(mPrefs.getInt(ACTUAL_TOURNAMENT_KEY, -1));
                    }
                }
            }
        });
    }

    @Override
    public Observable<Integer> actualTournamentId() {
        return mActualTournamentIdObservable;
    }

    @Override
    public Observable<Integer> selectedTournamentId() {
        return mSelectedTournamentIdObservable;
    }
}
