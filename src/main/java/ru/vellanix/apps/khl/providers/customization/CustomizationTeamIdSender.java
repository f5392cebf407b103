/*
 * Sends the chosen customization team id to the server and remembers the last id sent in shared
 * preferences. A send first checks that common data has a customer. Only after the server call
 * completes is the id recorded, so isCustomizationTeamIdSentToServer answers true only for an id
 * whose send finished. NO_TEAM_CUSTOMIZATION_ID is mapped to 0 both when checking and when
 * sending.
 */
package ru.vellanix.apps.khl.providers.customization;

import customization.CustomizationProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;

import rx.Completable;
import rx.schedulers.Schedulers;

final class CustomizationTeamIdSender {

    private static final String TAG = CustomizationTeamIdSender.class.getSimpleName();

    private static final String SENT_TEAM_ID = TAG + ".sentCustomizationTeamId";

    private final KhlClient mClient;

    private final CommonDataProvider mCommonDataProvider;

    private final SharedPreferences mPreferences;

    public CustomizationTeamIdSender(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        mClient = providersFactory.khlClient();
        mCommonDataProvider = providersFactory.commonDataProvider();
    }

    public boolean isCustomizationTeamIdSentToServer(int teamId) {
        // The default is the mapped id plus one, so a missing key never matches. For example, for
        // NO_TEAM the mapped id is 0 and the default is 1, so the result is false until 0 was
        // stored. For team 5 with 5 stored, the result is true.
        return mPreferences.getInt(SENT_TEAM_ID, (teamId == CustomizationProvider.NO_TEAM_CUSTOMIZATION_ID ? 0 : teamId) + 1) ==
                (teamId == CustomizationProvider.NO_TEAM_CUSTOMIZATION_ID ? 0 : teamId);
    }

    public Completable sendCustomizationTeamIdToServer(int teamId) {
        // The server receives 0 for 'no team', and 0 is also the value stored after success.
        teamId = teamId == CustomizationProvider.NO_TEAM_CUSTOMIZATION_ID ? 0 : teamId; // TODO сделать правильно
        final int customizationTeamId = teamId;
        // sendCustomerSettings is called while the chain is built, but its Completable is
        // subscribed only after authorization completes. A NotAuthorizedException skips both the
        // send and the record.
        return checkAuthorization()
                .observeOn(Schedulers.io()) // Отправка не во входящем потоке!
                .andThen(mClient.sendCustomerSettings(teamId))
                .doOnCompleted(() -> onCustomizationTeamIdSentToServer(customizationTeamId));
    }

    private void onCustomizationTeamIdSentToServer(int teamId) {
        // Runs only on successful completion, so a failed send leaves the previous id stored and a
        // later check still reports it unsent.
        mPreferences.edit().putInt(SENT_TEAM_ID, teamId).apply();
    }

    private Completable checkAuthorization() {
        // Takes the first common data, from cache if present or otherwise from the network. A
        // missing customer turns into a NotAuthorizedException error.
        return mCommonDataProvider.commonData(false)
                .first()
                .toSingle()
                .flatMapCompletable(commonData -> {
                    if (commonData.getCustomer() == null) {
                        return Completable.error(new NotAuthorizedException());
                    } else {
                        return Completable.complete();
                    }
                });
    }

}
