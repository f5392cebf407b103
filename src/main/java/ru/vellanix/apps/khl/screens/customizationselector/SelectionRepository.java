/*
 * Serves the selector's data through the NotificationsSource contract: team-list notifications,
 * the selected customization team id and the cached favorite ids. It also saves a chosen id
 * through the customization provider. Team loads run on the io scheduler and deliver on the main
 * thread. Each load publishes a TeamsNotification with either teams or an error into a
 * BehaviorRelay. refresh and the loader both start loads through loadTeams, which returns at once
 * while a load is held.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import rx.schedulers.Schedulers;
import java.util.List;

import app.notifications.contract.NotificationsSource;

import customization.CustomizationProvider;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Completable;
import rx.Subscription;
import rx.Observable;

import rx.android.DisposableBag;
import rx.android.schedulers.AndroidSchedulers;
import rxutils.RetryTrigger;

import app.team.TeamSource;

/**
 * Provides the list of all teams, the saved team selection and the favorite team ids
 * for the customization selector.
 */
public class SelectionRepository implements NotificationsSource {

    private final TeamSource teamStore;
    private final CustomizationProvider api;

    private final RetryTrigger loader = new RetryTrigger(this::loadTeamsInternal);
    /**
     * A BehaviorRelay replays its latest notification to each new subscriber, so a screen that
     * subscribes after a load still gets the result.
     */
    private final BehaviorRelay subject = BehaviorRelay.create();
    private final DisposableBag disposables = new DisposableBag();

    public SelectionRepository(CustomizationProvider api, TeamSource teamStore) {
        this.api = api;
        this.teamStore = teamStore;
    }

    private static Integer normalizeId(Integer id) {
        return id != Integer.MIN_VALUE ? id : Integer.MIN_VALUE;
    }

    private static List loadDefaultIds() {
        // Null entries in the cached array are dropped before it becomes a list.
        Integer[] defaultIds = FavoriteTeams.getCachedFavoriteTeamIds();
        return ListUtils.listOf(
                AndroidUtils.removeNulls(defaultIds, Integer.class)
        );
    }

    private void saveSelection(int id) {
        api.setCustomizationTeamId(id);
    }

    private void loadTeams() {
        // A load still running in the bag makes this call return at once.
        if (disposables.isSubscribed())
            return;
        // Delivered on the main thread, so the result comes after the bag holds this load and
        // the subject publishes where the screen renders.
        Subscription subscription = teamStore.teams()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teams -> onSuccess((List) teams), error -> onError((Throwable) error));
        disposables.replace(subscription);
    }

    private void loadTeamsInternal() {
        loadTeams();
    }

    private void onError(Throwable error) {
        // Cancels the finished load held in the bag so the guard in loadTeams lets the next load
        // start, then publishes the error with no teams.
        disposables.cancel();
        subject.call(new TeamsNotification(null, error));
    }

    private void onSuccess(List teams) {
        disposables.cancel();
        subject.call(new TeamsNotification(teams, null));
    }

    @Override
    public Completable getItem(int id) {
        int normalizedId = normalizeId(id);
        // The save runs only when the Completable is subscribed, and again on each further
        // subscription.
        return Completable.fromAction(() -> saveSelection(normalizedId));
    }

    @Override
    public Observable getLoadingState() {
        return api.customizationTeamId().map(id -> normalizeId(id));
    }

    @Override
    public void refresh() {
        loadTeams();
    }

    @Override
    public Observable getErrorState() {
        // Reads the cached favorites lazily, at subscription time, and emits them once.
        return Observable.fromCallable(SelectionRepository::loadDefaultIds);
    }

    @Override
    public Observable getEmptyState() {
        // Team notifications come from the relay, merged with whatever loader.observe emits.
        return subject.mergeWith(loader.observe());
    }
}
