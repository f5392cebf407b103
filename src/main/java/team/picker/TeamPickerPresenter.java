package team.picker;

import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.SaveOperationState;

import d0.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mm.k_2;

import q.b_2;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.ListUtils;

import ym.f_2;
import ym.j_2;
import ym.n_2;

public abstract class TeamPickerPresenter implements NotificationsPresenter {

    public enum Mode {
        SINGLE,
        MULTIPLE
    }

    private static class Selection {
        final List teams;
        final List selected;

        public Selection(List teams, List selected) {
            this.teams = teams;
            this.selected = selected;
        }
    }

    private final k_2 loadDisposables = new k_2();
    private final k_2 selectDisposables = new k_2();
    private final ec.a_2 teamsRelay = ec.a_2.q1();
    private final ec.a_2 loadStateRelay = ec.a_2.q1();
    private final ec.a_2 selectedRelay = ec.a_2.q1();
    private final Mode mode;

    public TeamPickerPresenter(Mode mode) {
        this.mode = mode;
        // The save state starts at 0 before any save has run.
        loadStateRelay.d(new SaveOperationState(0, null));
    }

    protected abstract j_2 getTeams3();

    protected abstract ym.a_2 saveSelectedTeams(Set teams,
                                                boolean allSelected);

    protected abstract j_2 getSelectionSource();

    private static Selection computeSelection(final List teams,
                                              final Set set) {
        final List selected;
        // An empty stored set means "all teams", so the ids of every team become the selection.
        if (set.isEmpty()) {
            // With no stored selection, every team counts as selected.
            selected = (List) f_2.c0(teams)
                .k0(team -> ((Team) team).getId())
                .j1()
                .h1()
                .b();
        } else {
            // Stored ids that no longer match any loaded team are dropped.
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
        return c_2.a(id, team.getId());
    }

    private List getCurrentTeams() {
        final VariantsNotification notification = (VariantsNotification) teamsRelay.t1();
        return notification == null ? null : notification.getVariants();
    }

    private void loadTeams() {
        // A load already in flight is not started again; the disposable is cleared again when the
        // load succeeds or fails.
        if (!loadDisposables.b()) {
            final n_2 disposable = getSelectionSource()
                .M(getTeams3(),
                    (teamsValue, selectedValue) -> {
                        return computeSelection((List) teamsValue,
                            ((Set) selectedValue));
                    })
                .s(an.a_2.b())
                .y(selection -> showLoaded((Selection) selection),
                    error -> showLoadError((Throwable) error));
            loadDisposables.c(disposable);
        }
    }

    private void showError(final Throwable error) {
        selectDisposables.a();
        loadStateRelay.d(new SaveOperationState(3, error));
    }

    private void showEmpty2() {
        selectDisposables.a();
        loadStateRelay.d(new SaveOperationState(2, null));
    }

    private void showLoadError(final Throwable error) {
        loadDisposables.a();
        teamsRelay.d(new VariantsNotification(Collections.emptyList(), error));
    }

    private void showLoaded(final Selection selection) {
        loadDisposables.a();
        teamsRelay.d(new VariantsNotification(selection.teams, null));
        // The loaded selection is only published when no selection exists yet, so a reload never
        // overwrites choices the user already made.
        if (!selectedRelay.v1()) {
            selectedRelay.d(selection.selected);
        }
    }

    @Override
    public void showEmpty() {
        final List teams = getCurrentTeams();
        if (null == teams) {
            return;
        }
        final List teamIds = (List) f_2.c0(teams)
            .k0(team -> ((Team) team).getId())
            .j1()
            .h1()
            .b();
        final List currentSelected;
        final List newSelected = new ArrayList<>();
        // SINGLE always selects every team; MULTIPLE selects all unless every team is already
        // selected, in which case it clears the selection.
        switch (mode) {
            case SINGLE:
                newSelected.addAll(teamIds);
                break;
            case MULTIPLE:
                currentSelected = (List) selectedRelay.t1();
                int size = currentSelected == null ? 0 : currentSelected.size();
                if (size < teamIds.size()) {
                    newSelected.addAll(teamIds);
                }
                break;
            default:
                throw new AssertionFailure();
        }
        selectedRelay.d(newSelected);
    }

    @Override
    public void showProgress() {
        // Only one save runs at a time; the disposable is cleared when the save completes or
        // fails.
        if (!selectDisposables.b()) {
            loadStateRelay.d(
                new SaveOperationState(1, null));
            final List selected = (List) selectedRelay.t1();
            final List allTeams = getCurrentTeams();
            final Set selectedSet;
            // A missing or empty selection, or no loaded teams, is saved as an empty set.
            if (null == selected || selected.isEmpty() || null == allTeams) {
                selectedSet = Collections.emptySet();
            } else {
                selectedSet = new b_2(selected);
            }
            // allSelected is true when the selection has as many ids as there are loaded teams,
            // e.g. 12 selected of 12 teams.
            final boolean allSelected = allTeams != null
                && allTeams.size() == selectedSet.size();

            final ym.a_2 save = saveSelectedTeams(selectedSet, allSelected);
            final n_2 disposable = save.D(() -> showEmpty2(),
                error -> showError((Throwable) error));
            selectDisposables.c(disposable);
        }
    }

    @Override
    public void showItem(final Object data) {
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
    public f_2 getLoadingState() {
        return teamsRelay;
    }

    @Override
    public f_2 getErrorState() {
        return loadStateRelay;
    }

    @Override
    public f_2 getEmptyState() {
        return selectedRelay;
    }

    @Override
    public void hideAll() {
        // Teams are cleared before reloading so observers see a reset list.
        teamsRelay.d(new VariantsNotification(null, null));
        loadTeams();
    }

    public void toggleSelection(final Integer teamId) {
        final List selected = (List) selectedRelay.t1();
        final List newSelected = new ArrayList<>();
        switch (mode) {
            case MULTIPLE:
                // With no selection published yet, the toggle publishes an empty list.
                if (selected == null) {
                    break;
                }
                newSelected.addAll(selected);
                // Removing a present id deselects it; otherwise the id is added.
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
                // In SINGLE mode tapping the only selected team keeps it selected, so the
                // selection never becomes empty through a tap; tapping a selected team among
                // several narrows the selection to that team.
                if (valid || selected.size() > 1) {
                    newSelected.add(teamId);
                }
                break;
            default:
                throw new AssertionFailure();
        }
        selectedRelay.d(newSelected);
    }

    @Override
    public void start() {
        // Teams are loaded once; a restart after a successful load does not reload.
        if (!teamsRelay.v1()) {
            loadTeams();
        }
    }

    @Override
    public void stop() {
    }
}
