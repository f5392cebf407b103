/*
 * Model for a team selection screen that keeps its state in three BehaviorRelays: loaded teams,
 * selected ids and save state. Each new subscriber immediately gets the latest value. Subclasses
 * supply teams(), initialSelection() and saveSelection(). loadTeams zips the first two and drops
 * unknown ids. Toggles rebuild the id list according to SelectionType, and saveItemSelection
 * passes the chosen ids to saveSelection while publishing progress codes. Each
 * SubscriptionDisposer guards one running operation, so repeated calls are ignored until it ends.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.core.util.ObjectsCompat;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class TeamSelectorModel implements MultiselectorContract.Model<Team, Integer> {

    /**
     * Chooses how the toggle methods build a new selection.
     */
    public enum SelectionType {
        SINGLE,
        MULTIPLE
    }

    private final SubscriptionDisposer mTeamsSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mSaveSubscription = new SubscriptionDisposer();
    private final BehaviorRelay<VariantsNotification<Team>> mVariantsNotificationRelay = BehaviorRelay.create();
    private final BehaviorRelay<SaveOperationState> mSaveOperationStateRelay = BehaviorRelay.create();
    private final BehaviorRelay<List<Integer>> mSelectedIdsRelay = BehaviorRelay.create();
    private final SelectionType mSelectionType;

    public TeamSelectorModel(final SelectionType selectionType) {
        super();
        mSelectionType = selectionType;
        // Seeds the save relay with code 0 so saveOperationState subscribers get a value right
        // away.
        mSaveOperationStateRelay.call(new SaveOperationState(0, null));
    }

    @Override // MultiselectorContract.Model implementation
    public void start() {
        // Loads only when no teams notification exists yet, so calling start again after stop
        // reuses the loaded data.
        if (!mVariantsNotificationRelay.hasValue()) {
            loadTeams();
        }
    }

    @Override // MultiselectorContract.Model implementation
    public void stop() {
        // Подписки остаются активными.
    }

    @Override // MultiselectorContract.Model implementation
    public void reloadVariants() {
        // Publishes a notification with no variants and no error before loading again, so
        // observers drop the old list.
        mVariantsNotificationRelay.call(new VariantsNotification<>(null, null));
        loadTeams();
    }

    @Override // MultiselectorContract.Model implementation
    public Observable<VariantsNotification<Team>> variantNotification() {
        return mVariantsNotificationRelay;
    }

    @Override // MultiselectorContract.Model implementation
    public Observable<SaveOperationState> saveOperationState() {
        return mSaveOperationStateRelay;
    }

    @Override // MultiselectorContract.Model implementation
    public Observable<List<Integer>> selectionIds() {
        return mSelectedIdsRelay;
    }

    @Override // MultiselectorContract.Model implementation
    public void toggleItemSelection(final Integer id) {
        final List<Integer> selectedIds = mSelectedIdsRelay.getValue();
        final List<Integer> newSelectedIds = new ArrayList<>();
        if (mSelectionType == SelectionType.SINGLE) {
            // SINGLE example: with [5] selected, toggling 5 gives [] and toggling 7 gives [7].
            // With [5, 7] selected, toggling 5 gives [5].
            if (selectedIds == null || !selectedIds.contains(id) || selectedIds.size() > 1) {
                newSelectedIds.add(id);
            }
        } else if (mSelectionType == SelectionType.MULTIPLE) {
            if (selectedIds != null) {
                newSelectedIds.addAll(selectedIds);
                // id is an Integer, so this is remove(Object) and removes by value, not by index.
                // With [5, 7], toggling 5 gives [7] and toggling 9 gives [5, 7, 9].
                if (!newSelectedIds.remove(id)) {
                    newSelectedIds.add(id);
                }
            }
        } else {
            throw new Impossibru();
        }
        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override // MultiselectorContract.Model implementation
    public void toggleAllItemsSelection() {
        final List<Team> loadedTeams = getLoadedTeams();
        if (loadedTeams == null) {
            return;
        }
        // Observable.from over an in-memory list emits synchronously, so toBlocking returns at
        // once.
        final List<Integer> ids = Observable.from(loadedTeams)
                .map(Team::getId)
                .toList()
                .toBlocking()
                .first();
        final List<Integer> newSelectedIds = new ArrayList<>();
        if (mSelectionType == SelectionType.SINGLE) {
            newSelectedIds.addAll(ids);
        } else if (mSelectionType == SelectionType.MULTIPLE) {
            final List<Integer> selectedIds = mSelectedIdsRelay.getValue();
            final int selectedIdsLength = selectedIds == null ? 0 : selectedIds.size();
            // Compares counts, not contents. With 3 loaded teams, 2 selected ids produce all 3,
            // and 3 selected ids produce an empty list.
            if (selectedIdsLength < ids.size()) {
                newSelectedIds.addAll(ids);
            }
        } else {
            throw new Impossibru();
        }
        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override // MultiselectorContract.Model implementation
    public void saveItemSelection() {
        // A save already running makes this call a no-op.
        if (mSaveSubscription.isSubscribed()) {
            return;
        }
        mSaveOperationStateRelay.call(new SaveOperationState(1, null));
        final List<Integer> selectedIds = mSelectedIdsRelay.getValue();
        final List<Team> allClubs = getLoadedTeams();
        final Set<Integer> selectionIds;
        // An empty selection, or teams that are not loaded, saves an empty set. ArraySet collapses
        // duplicate ids.
        if (selectedIds != null && !selectedIds.isEmpty() && allClubs != null) {
            selectionIds = new ArraySet<>(selectedIds);
        } else {
            selectionIds = Collections.emptySet();
        }
        // selectedAll is true only when the set size equals the number of loaded teams. For
        // example, 20 teams with 20 distinct selected ids gives true.
        final Completable completable = saveSelection(selectionIds, allClubs != null && allClubs.size() == selectionIds.size());
        final Subscription s = completable.subscribe(this::onSuccessSave, this::onSaveError);
        mSaveSubscription.set(s);
    }

    @Override // MultiselectorContract.Model implementation
    public void clearSaveError() {
        mSaveOperationStateRelay.call(new SaveOperationState(0, null));
    }

    @Override // MultiselectorContract.Model implementation
    public void onDestroyedByUser() {
        // Не реализовано.
    }

    @Override // MultiselectorContract.Model implementation
    public boolean isValidSelection(final List<Integer> itemIds) {
        // Любой вариант выбора команд корректен.
        return true;
    }

    private void onSuccessSave() {
        // The guard is released before the result code 2 is published.
        mSaveSubscription.dispose();
        mSaveOperationStateRelay.call(new SaveOperationState(2, null));
    }

    private void onSaveError(final Throwable error) {
        mSaveSubscription.dispose();
        // Code 3 carries the error until clearSaveError publishes code 0 again.
        mSaveOperationStateRelay.call(new SaveOperationState(3, error));
    }

    private void loadTeams() {
        if (mTeamsSubscription.isSubscribed()) {
            return;
        }
        // Both sources must succeed. An error in either goes to onTeamsDataReceiveError.
        final Single<TeamsData> clubs = teams().zipWith(initialSelection(), TeamSelectorModel::buildVariantsData);
        // Results are delivered on the Android main thread, so the relays are fed from there.
        final Subscription s = clubs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTeamsDataReceived, this::onTeamsDataReceiveError);
        mTeamsSubscription.set(s);
    }

    private void onTeamsDataReceived(final TeamsData data) {
        mTeamsSubscription.dispose();
        mVariantsNotificationRelay.call(new VariantsNotification<>(data.teams, null));
        // The selection is seeded only once, so a reload keeps whatever the user has toggled
        // since.
        if (!mSelectedIdsRelay.hasValue()) {
            mSelectedIdsRelay.call(data.selectedIds);
        }
    }

    private void onTeamsDataReceiveError(final Throwable error) {
        mTeamsSubscription.dispose();
        // The error is published with an empty team list.
        mVariantsNotificationRelay.call(new VariantsNotification<>(Collections.emptyList(), error));
    }

    @Nullable
    private List<Team> getLoadedTeams() {
        final VariantsNotification<Team> notification = mVariantsNotificationRelay.getValue();
        return notification == null ? null : notification.getVariants();
    }

    private static TeamsData buildVariantsData(final List<Team> clubs, final Set<Integer> selectedIds) {
        final List<Integer> validSelectedIds;
        // An empty initial selection means every team is selected. Otherwise ids with no matching
        // team are dropped; for example, {3, 99} with teams 1 to 5 gives [3].
        if (selectedIds.isEmpty()) {
            validSelectedIds = Observable.from(clubs)
                    .map(Team::getId)
                    .toList()
                    .toBlocking()
                    .first();
        } else {
            validSelectedIds = new ArrayList<>(selectedIds.size());
            for (final Integer id : selectedIds) {
                if (Lists.contains(clubs, club -> ObjectsCompat.equals(id, club.getId()))) {
                    validSelectedIds.add(id);
                }
            }
        }
        return new TeamsData(clubs, validSelectedIds);
    }

    /**
     * Subclasses provide the team list, the stored selection and the save operation.
     */
    protected abstract Single<List<Team>> teams();
    protected abstract Single<Set<Integer>> initialSelection();
    protected abstract Completable saveSelection(Set<Integer> clubsIds, boolean selectedAll);

    private static class TeamsData {
        final List<Team> teams;
        final List<Integer> selectedIds;

        public TeamsData(final List<Team> teams, final List<Integer> selectedIds) {
            this.teams = teams;
            this.selectedIds = selectedIds;
        }
    }
}
