/*
 * Gives the selector screen the active teams, the cached favorite team ids and the current
 * customization team. Each team load is pushed to a behavior relay as a TeamsNotification holding
 * either a list or an error, so a late subscriber still gets the latest result. A load starts from
 * forceUpdateTeams or from the subscription callback wired into teamsNotification. Team ids are
 * converted between the screen's NO_CUSTOMIZATION and the provider's no-team id in both
 * directions.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.vellanix.apps.khl.utils.rx.SubscriptionListener;

import rx.Completable;
import rx.Observable;
import rx.Subscription;

public class CustomizationSelectorModel implements CustomizationSelectorContract.Model {

    private final BehaviorRelay<TeamsNotification> mTeamsNotificationRelay = BehaviorRelay.create();

    /**
     * onSubscribeTeams is the callback given to this listener, and teamsNotification composes the
     * listener's listen transformer onto the relay.
     */
    private final SubscriptionListener mTeamsSubscriptionListener = new SubscriptionListener(this::onSubscribeTeams);
    private final SubscriptionDisposer mTeamsSubscription = new SubscriptionDisposer();

    private final CustomizationProvider mCustomizationProvider;
    private final TeamProvider mTeamProvider;

    public CustomizationSelectorModel(@NonNull CustomizationProvider customizationProvider,
                                      @NonNull TeamProvider teamProvider) {
        mCustomizationProvider = customizationProvider;
        mTeamProvider = teamProvider;
    }

    @Override
    public @NonNull Observable<TeamsNotification> teamsNotification() {
        return mTeamsNotificationRelay.compose(mTeamsSubscriptionListener.listen());
    }

    @Override
    public void forceUpdateTeams() {
        loadTeams();
    }

    @Override
    public @NonNull Observable<List<Integer>> favoriteTeamsIds() {
        // Runs lazily for each subscription. It reads the cached favorite ids, drops null entries
        // and copies the rest into a list.
        return Observable.fromCallable(() -> Lists.from(Utils.excludeNulls(FavoriteTeams.getCachedFavoriteTeamIds(), Integer.class)));
    }

    @Override
    public @NonNull Completable setCustomizationTeamId(int customizationId) {
        return Completable.fromAction(() -> {
            // Maps the screen marker to the provider's no-team id so the provider never receives
            // Integer.MIN_VALUE; any other value passes through unchanged. Nothing runs until the
            // Completable is subscribed.
            int teamId = customizationId == CustomizationSelectorContract.Model.NO_CUSTOMIZATION ?
                    ru.vellanix.apps.khl.providers.customization.CustomizationProvider.NO_TEAM_CUSTOMIZATION_ID : customizationId;
            mCustomizationProvider.setCustomizationTeamId(teamId);
        });
    }

    @Override
    public @NonNull Observable<Integer> customizationTeamId() {
        return mCustomizationProvider.customizationTeamId()
                .map(teamId -> teamId == ru.vellanix.apps.khl.providers.customization.CustomizationProvider.NO_TEAM_CUSTOMIZATION_ID ? CustomizationSelectorContract.Model.NO_CUSTOMIZATION : teamId);
    }

    private void onSubscribeTeams() {
        loadTeams();
    }

    private void loadTeams() {
        // Skips the request while one is already in flight, so repeated subscriptions or forced
        // updates share a single load.
        if (!mTeamsSubscription.isSubscribed()) {
            Subscription subscription = mTeamProvider
                    .allActiveTeams()
                    .observeOn(RxSchedulers.mainImmediate())
                    .subscribe(this::onTeamsReceived, this::onTeamsReceiveError);
            mTeamsSubscription.set(subscription);
        }
    }

    private void onTeamsReceived(List<Team> teams) {
        // Disposing first clears the in-flight state, which lets the next loadTeams start a new
        // request.
        mTeamsSubscription.dispose();
        mTeamsNotificationRelay.call(new TeamsNotification(teams, null));
    }

    private void onTeamsReceiveError(Throwable e) {
        mTeamsSubscription.dispose();
        mTeamsNotificationRelay.call(new TeamsNotification(null, e));
    }
}
