/*
 * Sends a team id to the server once a signed-in customer exists, and records the last id that
 * went through so the provider can skip resending it. sync loads common data and fails with
 * NotAuthorizedException when there is no customer. It then runs the API call and marks the id
 * sent only on completion.
 */
package ru.vellanix.apps.khl.providers.customization;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.content.ContentSource;


import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import rx.schedulers.Schedulers;
import rx.Completable;

final class CustomizationSync {

    private static final String sentTeamIdKey = CustomizationSync.class.getSimpleName() + ".sentCustomizationTeamId";
    private final ContentSource repository;
    private final KhlApi api;
    private final SharedPreferences preferences;

    public CustomizationSync(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        final AppComponent2 appComponent = AppComponent.getInstance(context);
        api = appComponent.getApiClient();
        repository = appComponent.getContentSource();
    }

    /**
     * Uses the first emission of load(false) as a Single, and a load error ends the chain before
     * the API call.
     */
    private Completable fetchCustomer() {
        return repository
                .load(false)
                .first()
                .toSingle()
                .flatMapCompletable(commonData -> checkCustomer(commonData));
    }

    private static Completable checkCustomer(CommonData commonData) {
        if (commonData.getCustomer() == null) {
            return Completable.error(new NotAuthorizedException());
        }

        return Completable.complete();
    }

    private void markSent(int teamId) {
        storeSentTeamId(teamId);
    }

    private void storeSentTeamId(int value) {
        preferences.edit().putInt(sentTeamIdKey, value).apply();
    }

    public boolean isSent(int teamId) {
        // MIN_VALUE is compared as 0, which matches what sync sends and records. For MAX_VALUE the
        // default teamId + 1 wraps to MIN_VALUE and still differs.
        if (teamId == Integer.MIN_VALUE) {
            teamId = 0;
        }

        // the default differs from teamId, so a missing value never counts as sent
        return preferences.getInt(sentTeamIdKey, teamId + 1) == teamId;
    }

    public Completable sync(int teamId) {
        if (teamId == Integer.MIN_VALUE) {
            teamId = 0;
        }

        final int teamIdToSync = teamId;

        // The API call is subscribed only after fetchCustomer completes, and markSent stores the
        // normalized id, so a MIN_VALUE request is recorded as 0.
        return fetchCustomer()
                .observeOn(Schedulers.io())
                .andThen(api.fetchByNumber(teamId))
                .doOnCompleted(() -> markSent(teamIdToSync));
    }

}
