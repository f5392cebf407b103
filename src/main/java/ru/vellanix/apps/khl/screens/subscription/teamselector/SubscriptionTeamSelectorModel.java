/*
 * Offers a single-choice team picker for a subscription purchase. It loads teams from the client's
 * purchases call on the io scheduler, optionally narrows them to active teams and to an allowed id
 * list, and sends the chosen id through the result bridge tagged with the transaction type.
 * Integer.MIN_VALUE marks "nothing chosen": it is the initial selection, it makes a selection
 * invalid, and saving skips it. A flag records whether an id was sent, so that closing the screen
 * without one sends a reset instead.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorModel;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

final class SubscriptionTeamSelectorModel extends TeamSelectorModel {

    @NonNull
    private final SubscriptionTeamSelectorResultBridge mResultBridge;
    @NonNull
    private final KhlClient mKhlClient;
    private final boolean mShowOnlyActiveTeams;
    @Nullable
    private final int[] mAllowedTeamIds;
    private final int mTransactionTypeId;
    /**
     * Set to true only after saveSelection has sent an id; onDestroyedByUser reads it to decide
     * whether to send a reset.
     */
    @NonNull
    private final AtomicBoolean mHasSavedResults = new AtomicBoolean(false);

    public SubscriptionTeamSelectorModel(@NonNull KhlClient khlClient,
                                         @NonNull SubscriptionTeamSelectorResultBridge resultBridge,
                                         boolean showOnlyActiveTeams,
                                         @Nullable int[] allowedTeamIds,
                                         int transactionTypeId) {
        super(SelectionType.SINGLE);
        mKhlClient = khlClient;
        mResultBridge = resultBridge;
        mTransactionTypeId = transactionTypeId;
        mShowOnlyActiveTeams = showOnlyActiveTeams;
        mAllowedTeamIds = allowedTeamIds;
    }

    @Override
    public void onDestroyedByUser() {
        super.onDestroyedByUser();
        // A reset goes out only when no id was sent, so a saved choice is not undone when the user
        // closes the screen.
        if (!mHasSavedResults.get()) {
            mResultBridge.sendReset();
        }
    }

    @Override
    protected Single<List<Team>> teams() {
        Single<List<Team>> teamsSingle = mKhlClient
                .purchases()
                .map(Purchases::getTeams)
                .subscribeOn(Schedulers.io());

        // With neither filter active, the purchases list is returned as is, without splitting it
        // into single teams.
        if (!mShowOnlyActiveTeams && mAllowedTeamIds == null) {
            return teamsSingle;
        }

        Observable<Team> teamsObservable = teamsSingle.flatMapObservable(Observable::from);

        if (mShowOnlyActiveTeams) {
            teamsObservable = teamsObservable.filter(Team::isActive);
        }

        if (mAllowedTeamIds != null) {
            // This is a linear search of the id array. For example, with allowed ids {3, 7}, team
            // 7 is kept and team 5 is dropped.
            teamsObservable = teamsObservable.filter(team -> ArrayUtils.contains(mAllowedTeamIds, team.getId()));
        }

        // The teams left after both filters are collected back into one list, which is empty if
        // none pass.
        return teamsObservable.toList().toSingle();
    }

    @Override
    protected Single<Set<Integer>> initialSelection() {
        // The selection starts on the sentinel, so isValidSelection is false until a real team is
        // picked.
        return Single.just(Collections.singleton(Integer.MIN_VALUE));
    }

    @Override
    public boolean isValidSelection(@NonNull List<Integer> selectedTeamId) {
        // Only the first element is checked: an empty list or a leading sentinel is invalid.
        return !selectedTeamId.isEmpty() && !selectedTeamId.get(0).equals(Integer.MIN_VALUE);
    }

    @Override
    protected Completable saveSelection(Set<Integer> selection, boolean isAutoSave) {
        // The first id other than the sentinel is sent and then the flag is set. If the set holds
        // only the sentinel, this completes without sending and the flag stays false, so a later
        // destroy still sends a reset.
        return Observable
                .from(selection)
                .filter(teamId -> teamId != Integer.MIN_VALUE)
                .take(1)
                .doOnNext(teamId -> mResultBridge.send(mTransactionTypeId, teamId))
                .doOnNext(teamId -> mHasSavedResults.set(true))
                .toCompletable();
    }
}
