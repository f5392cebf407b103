package app.ixvatro;

import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.SaveOperationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mm.k_2;

import repository.Repository;

import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;

import ym.f_2;
import ym.n_2;

/**
 * Keeps the loaded types, the current selection and the save state in relays that the screen
 * observes.
 */
final class IxvaTroPresenter implements NotificationsPresenter {
    private final Repository dataSource;
    private final IxvaTroResultBridge resultBridge;
    private final k_2 disposables = new k_2();
    private final ec.a_2<VariantsNotification> stateRelay = ec.a_2.q1();
    private final ec.a_2<SaveOperationState> resultRelay = ec.a_2.q1();
    private final ec.a_2<List<String>> selectedIdsRelay = ec.a_2.q1();

    public IxvaTroPresenter(Repository dataSource, IxvaTroResultBridge resultBridge, IxvaTroArgs args) {
        this.dataSource = dataSource;
        this.resultBridge = resultBridge;
        // Copies the initial ids into a list so that later toggles do not change the args set.
        selectedIdsRelay.d(new ArrayList<>(args.getSelectedVideoTypeIds()));
        resultRelay.d(new SaveOperationState(0, null));
    }

    @Override
    public void start() {
        // Loads only once; a restart after the types have arrived reuses the cached state.
        if(!stateRelay.v1()) loadVideoTypes();
    }

    @Override
    public void stop() {}

    @Override
    public boolean hasItems(List items) {
        return true;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public f_2<VariantsNotification> getLoadingState() {
        return stateRelay;
    }

    @Override
    public f_2<SaveOperationState> getErrorState() {
        return resultRelay;
    }

    @Override
    public f_2<List<String>> getEmptyState() {
        return selectedIdsRelay;
    }

    // Selects every loaded type, or clears the selection when all are already selected
    @Override
    public void showEmpty() {
        // Does nothing until the first load has produced a state.
        List<VideoType> items = getLoadedVideoTypes();
        if(items == null) return;

        List<String> selectedIds = selectedIdsRelay.t1();
        int selectionCount = selectedIds == null ? 0 : selectedIds.size();
        List<String> allIds = f_2.c0(items)
                .k0(VideoType::getId)
                .j1()
                .h1()
                .b();

        // Selects everything unless the current selection already matches or exceeds the count of
        // distinct ids, in which case it clears.
        List<String> result = selectionCount < allIds.size()
                ? new ArrayList<>(allIds)
                : Collections.emptyList();

        selectedIdsRelay.d(result);
    }

    private List<VideoType> getLoadedVideoTypes() {
        VariantsNotification notification = stateRelay.t1();
        return notification == null ? null : notification.getVariants();
    }

    @Override
    public void hideAll() {
        // Clears the shown variants before reloading, so the screen can show progress.
        stateRelay.d(new VariantsNotification(null, null));
        loadVideoTypes();
    }

    // Publishes an empty set when every loaded type is selected
    @Override
    public void showProgress() {
        List<String> selectedIds = selectedIdsRelay.t1();
        List<VideoType> items = getLoadedVideoTypes();
        // Dedupes the selection; with no loaded types the result is always empty.
        Set<String> result = selectedIds == null || selectedIds.isEmpty() || items == null
                ? Collections.emptySet()
                : new q.b_2<>(selectedIds);

        // When every loaded type is selected, an empty set is published so that it means all; for
        // example 5 of 5 publishes empty.
        boolean isAllSelected = items != null && items.size() == result.size();
        resultBridge.publish(isAllSelected ? Collections.emptySet() : result);
        resultRelay.d(new SaveOperationState(2, null));
    }

    @Override
    public void showItem(Object item) {
        toggleSelection((String)item);
    }

    private void loadVideoTypes() {
        // Skips the load while an earlier one is still tracked, so there is at most one in flight.
        if(disposables.b()) return;
        n_2 disposable = dataSource.fetchVideoTypes()
                .s(an.a_2.b())
                .y(this::publishVideoTypes, this::publishError);

        disposables.c(disposable);
    }

    private void publishVideoTypes(List<VideoType> items) {
        // Releases the finished load so that a later reload can start.
        disposables.a();
        stateRelay.d(new VariantsNotification(items, null));
    }

    private void publishError(Throwable e) {
        disposables.a();
        // On error the state carries an empty list together with the error.
        stateRelay.d(new VariantsNotification(Collections.emptyList(), e));
    }

    public void toggleSelection(String videoType) {
        List<String> oldList = selectedIdsRelay.t1();
        List<String> newList = new ArrayList<>();
        if(oldList != null) newList.addAll(oldList);

        // Removes the id if present and adds it otherwise; this toggles the selection.
        if(!newList.remove(videoType)) newList.add(videoType);

        selectedIdsRelay.d(newList);
    }
}
