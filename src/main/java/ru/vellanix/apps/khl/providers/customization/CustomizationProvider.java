/*
 * Keeps the chosen customization team id in shared preferences, exposes it as a stream, and queues
 * background work to send it. The constructor publishes the stored id and enqueues a send unless
 * CustomizationSync records that id as already sent. setCustomizationTeamId stores, publishes and
 * enqueues on each change. Integer.MIN_VALUE means no team, both when nothing is stored and when
 * the id is cleared.
 */
package ru.vellanix.apps.khl.providers.customization;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

public final class CustomizationProvider implements customization.CustomizationProvider {

    private static final String TEAM_ID_KEY = "KhlCustomizationProvider.customizationTeamId";
    private static final String sendCustomizationUniqueWorkName = "KhlCustomizationProvider.sendCustomizationId";

    private final Context context;
    /**
     * Holds a value from the constructor on, so setCustomizationTeamId can unbox getValue
     * directly, and each new subscriber gets the latest id.
     */
    private final BehaviorRelay subject = BehaviorRelay.create();
    private final SharedPreferences preferences;

    public CustomizationProvider(Context context) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int teamId = loadStoredTeamId();
        subject.call(teamId);

        final CustomizationSync sync = new CustomizationSync(context);
        if (!sync.isSent(teamId)) {
            enqueueSendWork(teamId);
        }
    }

    private int loadStoredTeamId() {
        return preferences.getInt(TEAM_ID_KEY, Integer.MIN_VALUE);
    }

    /**
     * Runs only with a network connection. REPLACE under the unique name cancels an earlier
     * request, so the most recent choice is the one sent.
     */
    private void enqueueSendWork(int teamId) {
        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        final Data data = new Data.Builder()
                .putInt("team_id", teamId)
                .build();

        final OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(SendCustomizationWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        WorkManager
                .getInstance(context)
                .enqueueUniqueWork(sendCustomizationUniqueWorkName, ExistingWorkPolicy.REPLACE, work);
    }

    @Override
    public void setCustomizationTeamId(int teamId) {
        // Locking on the relay makes compare, store, publish and enqueue one step, so concurrent
        // calls cannot both see the old value.
        synchronized (subject) {
            int current = (Integer) subject.getValue();
            if (teamId != current) {
                final SharedPreferences.Editor editor = preferences.edit();
                // Removing the key loads back as MIN_VALUE anyway, because that is
                // loadStoredTeamId's default.
                if (teamId == Integer.MIN_VALUE) {
                    editor.remove(TEAM_ID_KEY);
                } else {
                    editor.putInt(TEAM_ID_KEY, teamId);
                }
                editor.apply();
                subject.call(teamId);
                enqueueSendWork(teamId);
            }
        }
    }

    @Override
    public Observable customizationTeamId() {
        return subject.distinctUntilChanged();
    }

}
