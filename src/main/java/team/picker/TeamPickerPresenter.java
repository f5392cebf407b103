/*
 * Drives a team picker screen: loadTeams zips the team source with the stored selection, and the
 * result feeds three BehaviorRelays that the view observes through getLoadingState (team list),
 * getErrorState (save state codes) and getEmptyState (selected ids). User actions arrive as
 * showItem, which toggles one id, and showEmpty, which selects or clears all; both publish a new
 * selected list rather than changing the old one. showProgress saves the current selection through
 * the subclass's saveSelectedTeams. Two DisposableBags guard the load and the save so a new one
 * starts only while none is held, and Mode changes how toggles and select-all behave.
 */
package team.picker;

import app.notifications.ui.NotificationsPresenter;
import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;

import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.android.DisposableBag;

import androidx.collection.ArraySet;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

public abstract class TeamPickerPresenter implements NotificationsPresenter {

    public enum Mode {
        SINGLE,
        MULTIPLE
    }

    /**
     * Pairs the loaded teams with the ids to select, so both travel together from the zip to
     * showLoaded.
     */
    private static class Selection {
        final List teams;
        final List selected;

        public Selection(List teams, List selected) {
            this.teams = teams;
            this.selected = selected;
        }
    }

    /**
     * Holds the running load subscription; loadTeams starts a new load only while it reports none,
     * and both result handlers cancel it.
     */
    private final DisposableBag loadDisposables = new DisposableBag();
    private final DisposableBag selectDisposables = new DisposableBag();
    private final BehaviorRelay teamsRelay = BehaviorRelay.create();
    private final BehaviorRelay loadStateRelay = BehaviorRelay.create();
    private final BehaviorRelay selectedRelay = BehaviorRelay.create();
    private final Mode mode;

    public TeamPickerPresenter(Mode mode) {
        this.mode = mode;
        // The relay starts with state code 0, so observers of getErrorState get a value before any
        // save.
        loadStateRelay.call(new SaveOperationState(0, null));
    }

    protected abstract Single getInitialSelection();

    protected abstract Completable saveSelectedTeams(Set teams,
                                                boolean allSelected);

    protected abstract Single getSelectionSource();

    /**
     * Builds the initial selection from the team list and the stored id set. Example: teams with
     * ids 1, 2, 3 and stored set {2, 5} give [2], since 5 matches no team; an empty set gives [1,
     * 2, 3]. Kept ids follow the set's iteration order.
     */
    private static Selection computeSelection(final List teams,
                                              final Set set) {
        final List selected;
        if (set.isEmpty()) {
            // With no stored selection, every team counts as selected.
            selected = (List) Observable.from(teams)
                .map(team -> ((Team) team).getId())
                .toList()
                .toBlocking()
                .first();
        } else {
            selected = new ArrayList<>(set.size());
            for (final Integer teamId : (Set<Integer>) set) {
                if (ListUtils.containsMatch(teams, team -> matchesId(teamId, ((Team) team)))) {
                    selected.add(teamId);
                }
            }
        }
        return new Selection(teams, selected);
    }

    private static boolean matchesId(final Integer id,
                                     final Team team) {
        return ObjectsCompat.equals(id, team.getId());
    }

    /**
     * Returns null before any load result and after hideAll, which pushes a notification with null
     * variants.
     */
    private List getCurrentTeams() {
        final VariantsNotification notification = (VariantsNotification) teamsRelay.getValue();
        return notification == null ? null : notification.getVariants();
    }

    /**
     * zipWith waits for both Singles before combining them, and results are delivered on the
     * Android main thread, where the relays are updated.
     */
    private void loadTeams() {
        if (!loadDisposables.isSubscribed()) {
            final Subscription disposable = getSelectionSource()
                .zipWith(getInitialSelection(),
                    (teamsValue, selectedValue) -> {
                        return computeSelection((List) teamsValue,
                            ((Set) selectedValue));
                    })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selection -> showLoaded((Selection) selection),
                    error -> showLoadError((Throwable) error));
            loadDisposables.replace(disposable);
        }
    }

    private void showError(final Throwable error) {
        selectDisposables.cancel();
        loadStateRelay.call(new SaveOperationState(3, error));
    }

    private void showEmpty2() {
        selectDisposables.cancel();
        loadStateRelay.call(new SaveOperationState(2, null));
    }

    /**
     * A failed load publishes an empty team list with the error; selectedRelay is left untouched.
     */
    private void showLoadError(final Throwable error) {
        loadDisposables.cancel();
        teamsRelay.call(new VariantsNotification(Collections.emptyList(), error));
    }

    private void showLoaded(final Selection selection) {
        loadDisposables.cancel();
        teamsRelay.call(new VariantsNotification(selection.teams, null));
        // The selection is set only once, so a reload triggered by hideAll keeps ids the user has
        // already changed.
        if (!selectedRelay.hasValue()) {
            selectedRelay.call(selection.selected);
        }
    }

    @Override
    public void showEmpty() {
        // Acts as select-all or clear-all and does nothing until teams are loaded. In MULTIPLE
        // mode with 3 teams and 2 selected, all 3 ids become selected; with all 3 selected, the
        // new list is empty.
        final List teams = getCurrentTeams();
        if (null == teams) {
            return;
        }
        final List teamIds = (List) Observable.from(teams)
            .map(team -> ((Team) team).getId())
            .toList()
            .toBlocking()
            .first();
        final List currentSelected;
        final List newSelected = new ArrayList<>();
        switch (mode) {
            case SINGLE:
                newSelected.addAll(teamIds);
                break;
            case MULTIPLE:
                currentSelected = (List) selectedRelay.getValue();
                int size = currentSelected == null ? 0 : currentSelected.size();
                if (size < teamIds.size()) {
                    newSelected.addAll(teamIds);
                }
                break;
            default:
                throw new AssertionFailure();
        }
        selectedRelay.call(newSelected);
    }

    @Override
    public void showProgress() {
        if (!selectDisposables.isSubscribed()) {
            // State code 1 is published before the save starts.
            loadStateRelay.call(
                new SaveOperationState(1, null));
            final List selected = (List) selectedRelay.getValue();
            final List allTeams = getCurrentTeams();
            final Set selectedSet;
            // A missing or empty selection, or no team list, is saved as an empty set.
            if (null == selected || selected.isEmpty() || null == allTeams) {
                selectedSet = Collections.emptySet();
            } else {
                selectedSet = new ArraySet(selected);
            }
            // True when the set covers every team by count, e.g. 5 teams and 5 distinct selected
            // ids; the ArraySet has already dropped duplicate ids.
            final boolean allSelected = allTeams != null
                && allTeams.size() == selectedSet.size();

            final Completable save = saveSelectedTeams(selectedSet, allSelected);
            // On completion state code 2 is published, on failure code 3 with the error; both
            // handlers cancel the save subscription.
            final Subscription disposable = save.subscribe(() -> showEmpty2(),
                error -> showError(error));
            selectDisposables.replace(disposable);
        }
    }

    @Override
    public void showItem(final Object data) {
        // The item data must be an Integer team id; any other type fails the cast.
        toggleSelection(((Integer) data));
    }

    @Override
    public void onRetry() {
    }

    @Override
    public boolean hasItems(final List items) {
        return true;
    }

    @Override
    public Observable getLoadingState() {
        return teamsRelay;
    }

    @Override
    public Observable getErrorState() {
        return loadStateRelay;
    }

    @Override
    public Observable getEmptyState() {
        return selectedRelay;
    }

    @Override
    public void hideAll() {
        // Clears the shown teams before reloading; if a load is already running, no new one
        // starts.
        teamsRelay.call(new VariantsNotification(null, null));
        loadTeams();
    }

    /**
     * Builds a fresh list from the current selection and publishes it, leaving the previous list
     * as it was.
     */
    public void toggleSelection(final Integer teamId) {
        final List selected = (List) selectedRelay.getValue();
        final List newSelected = new ArrayList<>();
        switch (mode) {
            case MULTIPLE:
                if (selected == null) {
                    break;
                }
                newSelected.addAll(selected);
                // teamId is an Integer, so remove(Object) removes by value; when the id was absent
                // it is added instead. A null selection yields an empty list.
                if (!newSelected.remove(teamId)) {
                    newSelected.add(teamId);
                }
                break;
            case SINGLE:
                boolean valid;
                if (selected == null || selected.contains(teamId)) {
                    valid = false;
                } else {
                    valid = true;
                }
                // With an existing selection the result is just teamId, whether it was chosen
                // before or not.
                if (valid || selected.size() >= 1) {
                    newSelected.add(teamId);
                }
                break;
            default:
                throw new AssertionFailure();
        }
        selectedRelay.call(newSelected);
    }

    @Override
    public void start() {
        // Loads only once; after the team relay holds a value, later starts reuse it.
        if (!teamsRelay.hasValue()) {
            loadTeams();
        }
    }

    @Override
    public void stop() {
    }
}
