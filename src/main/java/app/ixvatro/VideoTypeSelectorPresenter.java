/*
 * Holds the state of a video type multi-selection in three BehaviorRelays: the loaded types or
 * load error, the save progress, and the current list of selected ids, which the constructor seeds
 * from the arguments. start triggers one repository fetch, whose result or error reaches the state
 * relay on the main thread, and hideAll clears that state and reloads. showItem toggles one id and
 * showEmpty selects all types or none. showProgress publishes the final set through the result
 * bridge and updates the save state.
 */
package app.ixvatro;

import app.notifications.ui.NotificationsPresenter;
import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.android.DisposableBag;

import repository.Repository;

import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

final class VideoTypeSelectorPresenter implements NotificationsPresenter {
    private final Repository dataSource;
    private final VideoTypeSelectorResultBridge resultBridge;
    private final DisposableBag disposables = new DisposableBag();
    private final BehaviorRelay<VariantsNotification> stateRelay = BehaviorRelay.create();
    private final BehaviorRelay<SaveOperationState> resultRelay = BehaviorRelay.create();
    private final BehaviorRelay<List<String>> selectedIdsRelay = BehaviorRelay.create();

    public VideoTypeSelectorPresenter(Repository dataSource, VideoTypeSelectorResultBridge resultBridge, VideoTypeSelectorArgs args) {
        this.dataSource = dataSource;
        this.resultBridge = resultBridge;
        // Seeded before anyone subscribes, so a BehaviorRelay observer of getEmptyState gets the
        // initial selection at once.
        selectedIdsRelay.call(new ArrayList<>(args.getSelectedVideoTypeIds()));
        // The save state starts with code 0; showProgress later replaces it with code 2.
        resultRelay.call(new SaveOperationState(0, null));
    }

    @Override
    public void start() {
        // No new fetch starts while types or an error are already held, for example when the
        // screen starts again.
        if(!stateRelay.hasValue()) loadVideoTypes();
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
    public Observable<VariantsNotification> getLoadingState() {
        return stateRelay;
    }

    @Override
    public Observable<SaveOperationState> getErrorState() {
        return resultRelay;
    }

    @Override
    public Observable<List<String>> getEmptyState() {
        return selectedIdsRelay;
    }

    // Selects every loaded type, or clears the selection when all are already selected
    @Override
    public void showEmpty() {
        List<VideoType> items = getLoadedVideoTypes();
        // Nothing can be selected until a load has produced types; after hideAll the variants are
        // null as well.
        if(items == null) return;

        List<String> selectedIds = selectedIdsRelay.getValue();
        int selectionCount = selectedIds == null ? 0 : selectedIds.size();
        // The source is an in-memory list, so the blocking toList completes synchronously.
        List<String> allIds = Observable.from(items)
                .map(VideoType::getId)
                .toList()
                .toBlocking()
                .first();

        // Example: with 5 loaded types and 3 selected, 3 < 5, so all 5 ids become selected; with 5
        // selected the selection is cleared.
        List<String> result = selectionCount < allIds.size()
                ? new ArrayList<>(allIds)
                : Collections.emptyList();

        selectedIdsRelay.call(result);
    }

    private List<VideoType> getLoadedVideoTypes() {
        VariantsNotification notification = stateRelay.getValue();
        return notification == null ? null : notification.getVariants();
    }

    @Override
    public void hideAll() {
        stateRelay.call(new VariantsNotification(null, null));
        loadVideoTypes();
    }

    // Publishes an empty set when every loaded type is selected
    @Override
    public void showProgress() {
        List<String> selectedIds = selectedIdsRelay.getValue();
        List<VideoType> items = getLoadedVideoTypes();
        // No selection, or no loaded types, gives an empty set; the ArraySet also drops duplicate
        // ids.
        Set<String> result = selectedIds == null || selectedIds.isEmpty() || items == null
                ? Collections.emptySet()
                : new androidx.collection.ArraySet<>(selectedIds);

        // Example: 4 types loaded and 4 distinct ids selected counts as all selected, so the
        // published set is the same as for an empty selection.
        boolean isAllSelected = items != null && items.size() == result.size();
        resultBridge.publish(isAllSelected ? Collections.emptySet() : result);
        resultRelay.call(new SaveOperationState(2, null));
    }

    @Override
    public void showItem(Object item) {
        toggleSelection((String)item);
    }

    private void loadVideoTypes() {
        // Returns early while the bag reports a subscription, so repeated calls do not start a
        // second fetch; publishVideoTypes and publishError cancel the bag when the fetch ends.
        if(disposables.isSubscribed()) return;
        Subscription disposable = dataSource.fetchVideoTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> publishVideoTypes((List<VideoType>) items), e -> publishError((Throwable) e));

        disposables.replace(disposable);
    }

    private void publishVideoTypes(List<VideoType> items) {
        disposables.cancel();
        stateRelay.call(new VariantsNotification(items, null));
    }

    private void publishError(Throwable e) {
        disposables.cancel();
        // An error is stored with an empty but non-null variant list, unlike the null list that
        // hideAll sets.
        stateRelay.call(new VariantsNotification(Collections.emptyList(), e));
    }

    public void toggleSelection(String videoType) {
        List<String> oldList = selectedIdsRelay.getValue();
        // A new list is built each time, so the relay emits a separate value instead of changing
        // the list observers already hold.
        List<String> newList = new ArrayList<>();
        if(oldList != null) newList.addAll(oldList);

        // remove returns false when the id is absent, so one call either adds or removes the id.
        // Example: [a, b] toggled with b gives [a], and toggled with c gives [a, b, c].
        if(!newList.remove(videoType)) newList.add(videoType);

        selectedIdsRelay.call(newList);
    }
}
