/*
 * Stores the chosen customization team id in shared preferences, publishes it through a
 * BehaviorRelay, and queues a WorkManager job to send it to the server. The constructor seeds the
 * relay from preferences, so subscribers always get a current value. It also queues a send if
 * CustomizationSync does not report that id as sent. Each change persists, publishes, then queues
 * a send.
 */
package ru.vellanix.apps.khl.providers.customization;

import customization.CustomizationProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

public final class KhlCustomizationProvider implements CustomizationProvider {

    private static final String TAG = KhlCustomizationProvider.class.getSimpleName();

    private static final String CUSTOMIZATION_TEAM_ID_KEY = TAG + ".customizationTeamId";

    private static final String SEND_CUSTOMIZATION_ID_WORK_NAME = TAG + ".sendCustomizationId";

    private final Context mContext;

    private final SharedPreferences mPreferences;

    /**
     * Holds the current team id. Seeded in the constructor, so getValue below is never null.
     */
    private final BehaviorRelay<Integer> mCustomizationTeamIdRelay = BehaviorRelay.create();

    public KhlCustomizationProvider(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved key, this is NO_TEAM_CUSTOMIZATION_ID.
        int teamId = getCustomizationTeamId();
        mCustomizationTeamIdRelay.call(teamId);
        if (!new CustomizationSync(context).isSent(teamId)) {
            sendCustomizationTeamIdToServer(teamId);
        }
    }

    @Override
    public void setCustomizationTeamId(int customizationTeamId) {
        // The lock makes the compare, write and publish one step for concurrent setters.
        synchronized (mCustomizationTeamIdRelay) {
            int previousTeamId = mCustomizationTeamIdRelay.getValue();
            if (customizationTeamId != previousTeamId) {
                final SharedPreferences.Editor preferences = mPreferences.edit();
                // 'No team' removes the key, so a later read falls back to
                // NO_TEAM_CUSTOMIZATION_ID.
                if (customizationTeamId == NO_TEAM_CUSTOMIZATION_ID) {
                    preferences.remove(CUSTOMIZATION_TEAM_ID_KEY).apply();
                } else {
                    preferences.putInt(CUSTOMIZATION_TEAM_ID_KEY, customizationTeamId).apply();
                }
                // Subscribers see the new id before the send is queued; the send does not wait for
                // anything here.
                mCustomizationTeamIdRelay.call(customizationTeamId);
                sendCustomizationTeamIdToServer(customizationTeamId);
            }
        }
    }

    @Override
    public Observable<Integer> customizationTeamId() {
        // distinctUntilChanged keeps a re-published equal id from reaching subscribers twice.
        return mCustomizationTeamIdRelay.distinctUntilChanged();
    }

    private int getCustomizationTeamId() {
        return mPreferences.getInt(CUSTOMIZATION_TEAM_ID_KEY, NO_TEAM_CUSTOMIZATION_ID);
    }

    /**
     * The job waits for a connected network and carries the id as 'team_id'. REPLACE under one
     * unique name means a newer id replaces any pending send of an older one.
     */
    private void sendCustomizationTeamIdToServer(int teamId) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data data = new Data.Builder()
                .putInt("team_id", teamId)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SendCustomizationWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();
        WorkManager.getInstance(mContext).enqueueUniqueWork(SEND_CUSTOMIZATION_ID_WORK_NAME,
                ExistingWorkPolicy.REPLACE, workRequest);
    }

}
