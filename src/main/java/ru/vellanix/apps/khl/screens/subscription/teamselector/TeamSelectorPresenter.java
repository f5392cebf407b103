/*
 * Supplies the team list and handles the single-team choice, reporting the chosen team through
 * SubscriptionTeamSelectorResultBridge. Selection starts as a set holding only Integer.MIN_VALUE,
 * which hasItems and saving both treat as no choice. Saving sends the first real id with the
 * transaction type and records that a result went out; a retry before that sends a reset instead.
 * Teams are fetched on the io scheduler and can be narrowed to active ones and to an allowed id
 * set.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import team.picker.TeamPickerPresenter;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.Team;
import rx.schedulers.Schedulers;
import rx.Single;
import rx.Observable;
import rx.Completable;

final class TeamSelectorPresenter
        extends TeamPickerPresenter {

    private final KhlApi api;
    private final SubscriptionTeamSelectorResultBridge store;
    private final int transactionTypeId;
    private final boolean filterActive;
    private final int[] selectedTeamIds;

    /**
     * Becomes true once a team id has been sent and is never cleared, so later retries send no
     * reset.
     */
    private final AtomicBoolean resultSent = new AtomicBoolean(false);

    public TeamSelectorPresenter(KhlApi api, SubscriptionTeamSelectorResultBridge store, boolean filterActive, int[] selectedTeamIds, int transactionTypeId) {
        super(Mode.SINGLE);
        this.api = api;
        this.store = store;
        this.transactionTypeId = transactionTypeId;
        this.filterActive = filterActive;
        this.selectedTeamIds = selectedTeamIds;
    }

    @Override
    public void onRetry() {
        super.onRetry();

        if (!resultSent.get()) {
            store.sendReset();
        }
    }

    // Integer.MIN_VALUE is the placeholder for "no team chosen yet"
    @Override
    public boolean hasItems(List selected) {
        // Only the first element is checked, and an empty list counts as having nothing.
        return !selected.isEmpty() && (Integer) selected.get(0) != Integer.MIN_VALUE;
    }

    @Override
    protected Single getInitialSelection() {

        Object sentinel = (Integer) Integer.MIN_VALUE;
        return Single.just(Collections.singleton(sentinel));
    }

    @Override
    protected Completable saveSelectedTeams(Set selected, boolean subscribe) {

        // Example: the set {MIN_VALUE, 42} yields only 42, which goes to the bridge and then sets
        // resultSent. A set holding just the placeholder completes without sending anything.
        return Observable
                .from(selected)
                .filter(id -> isNotSentinel((Integer) id))
                .take(1)
                .doOnNext(id -> saveSelection((Integer) id))
                .doOnNext(id -> onResultSaved((Integer) id))
                .toCompletable();
    }

    private static Boolean isNotSentinel(Integer id) {
        return id != Integer.MIN_VALUE;
    }

    @Override
    protected Single getSelectionSource() {

        Single source;

        source = api.fetchSettingsAsync()
                .map(purchases -> purchases.getTeams());

        source = source.subscribeOn(Schedulers.io());

        // Without filters, the fetched list is returned as is. Otherwise it is flattened, filtered
        // and collected back into one list. With allowed ids {3, 7} and active filtering, teams 1,
        // 3 and an inactive 7 reduce to just 3.
        if (filterActive || selectedTeamIds != null) {

            Observable teamsFlowable = source
                    .flatMapObservable(teams -> Observable.from((Iterable) teams));

            if (this.filterActive)
                teamsFlowable = teamsFlowable.filter(team -> ((Team) team).isActive());

            if (this.selectedTeamIds != null)
                teamsFlowable = teamsFlowable.filter(team -> isPreselected((Team) team));

            source = teamsFlowable
                    .toList()
                    .toSingle();
        }

        return source;
    }

    private void saveSelection(Integer id) {
        store.send(transactionTypeId, id);
    }

    private Boolean isPreselected(Team team) {
        return ArrayUtils.contains(selectedTeamIds, team.getId());
    }

    private void onResultSaved(Integer id) {
        resultSent.set(true);
    }

}
