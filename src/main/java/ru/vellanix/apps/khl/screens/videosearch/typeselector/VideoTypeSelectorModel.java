/*
 * Model behind the video type selector. It holds three BehaviorRelays: the loaded variants, the
 * selected ids and the save state. Each relay replays its latest value to new observers, so a
 * presenter that subscribes late still gets the current state. Variants load lazily on start, or
 * again on reloadVariants. Toggle calls replace the selected id list with a new one rather than
 * editing it in place. saveItemSelection writes the final set to the shared result bridge and then
 * moves the save state forward.
 */
package ru.vellanix.apps.khl.screens.videosearch.typeselector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class VideoTypeSelectorModel implements MultiselectorContract.Model<VideoType, String> {

    /**
     * Holds the in-flight video types request, so loadVideoTypes can tell whether a load is
     * already running.
     */
    private final SubscriptionDisposer mVideoTypesSubscription = new SubscriptionDisposer();

    private final BehaviorRelay<VariantsNotification<VideoType>> mVariantsNotificationRelay =
            BehaviorRelay.create();

    private final BehaviorRelay<SaveOperationState> mSaveOperationStateRelay =
            BehaviorRelay.create();

    private final BehaviorRelay<List<String>> mSelectedIdsRelay = BehaviorRelay.create();

    private final VideoProvider mVideoProvider;
    private final VideoTypeSelectorResultBridge mResultBridge;

    public VideoTypeSelectorModel(
            @NonNull VideoProvider videoProvider,
            @NonNull VideoTypeSelectorResultBridge resultBridge,
            @NonNull VideoTypeSelectorParameters parameters) {
        mVideoProvider = videoProvider;
        mResultBridge = resultBridge;

        final Set<String> ids = parameters.getSelectedVideoTypeIds();
        // The set becomes a list because the selection relay and the presenter contract work with
        // lists.
        final List<String> selectedIdsList = new ArrayList<>(ids);
        mSelectedIdsRelay.call(selectedIdsList);

        // state 0: initial
        final SaveOperationState saveState = new SaveOperationState(0, null);
        mSaveOperationStateRelay.call(saveState);
    }

    @Override
    public void start() {
        // Once any notification exists, including an error one, start does not fetch again; only
        // reloadVariants retries after a failure.
        if (!mVariantsNotificationRelay.hasValue()) {
            loadVideoTypes();
        }
    }

    @Override
    public void reloadVariants() {
        // A notification with null variants and null error is pushed first, so observers see the
        // old list dropped before the new load completes.
        mVariantsNotificationRelay.call(new VariantsNotification<>(null, null));
        loadVideoTypes();
    }

    @Override
    public void toggleItemSelection(@NonNull String id) {
        final List<String> selectedIds = mSelectedIdsRelay.getValue();
        final List<String> newSelectedIds = new ArrayList<>();

        if (selectedIds != null) {
            newSelectedIds.addAll(selectedIds);
        }

        // List.remove returns false when the id was absent, so one call both deselects a present
        // id and detects a missing one to add.
        if (!newSelectedIds.remove(id)) {
            newSelectedIds.add(id);
        }

        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override
    public void toggleAllItemsSelection() {
        final List<VideoType> variants = getLoadedVideoTypes();
        if (variants == null) {
            return;
        }

        final List<String> selectedIds = mSelectedIdsRelay.getValue();
        // The count is of stored ids, which may include ids not among the loaded variants.
        final int selectedCount = selectedIds == null ? 0 : selectedIds.size();
        final List<String> allIds = Observable.from(variants).map(VideoType::getId)
                .toList()
                .toBlocking()
                .first();

        final List<String> newSelectedIds;
        // With 5 types and 3 selected, 3 < 5, so all 5 become selected. With all 5 already
        // selected, the selection is cleared instead.
        if (selectedCount < allIds.size()) {
            newSelectedIds = new ArrayList<>(allIds);
        } else {
            newSelectedIds = Collections.emptyList();
        }

        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override
    public void saveItemSelection() {
        final List<String> selectedIds = mSelectedIdsRelay.getValue();
        final List<VideoType> variants = getLoadedVideoTypes();
        final Set<String> result;

        // Before variants have loaded, any selection is saved as an empty set.
        if (selectedIds == null || selectedIds.isEmpty() || variants == null) {
            result = Collections.emptySet();
        } else {
            // ArraySet drops duplicate ids, so the size compared below counts distinct ids.
            result = new ArraySet<>(selectedIds);
        }

        // all types selected is reported as an empty set (no filter)
        final boolean isAllSelected = variants != null && variants.size() == result.size();
        mResultBridge.setResult(isAllSelected ? Collections.emptySet() : result);

        // state 2: finished successfully
        final SaveOperationState saveState = new SaveOperationState(2, null);
        mSaveOperationStateRelay.call(saveState);
    }

    @Override
    public void clearSaveError() {
        final SaveOperationState saveState = new SaveOperationState(0, null);
        mSaveOperationStateRelay.call(saveState);
    }

    @Override
    public boolean isValidSelection(@NonNull List<String> selectedIds) {
        return true;
    }

    @Override
    public Observable<VariantsNotification<VideoType>> variantNotification() {
        return mVariantsNotificationRelay;
    }

    @Override
    public Observable<List<String>> selectionIds() {
        return mSelectedIdsRelay;
    }

    @Override
    public Observable<SaveOperationState> saveOperationState() {
        return mSaveOperationStateRelay;
    }

    @Override
    public void stop() {
        // NOP
    }

    @Override
    public void onDestroyedByUser() {
        // NOP
    }

    private void loadVideoTypes() {
        if (!mVideoTypesSubscription.isSubscribed()) {
            // Results are moved to the main thread, so the relays are fed there.
            final Subscription videoTypesSubscription = mVideoProvider.videoTypes()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onVideoTypesReceived, this::onVideoTypesReceiveError);
            mVideoTypesSubscription.set(videoTypesSubscription);
        }
    }

    private void onVideoTypesReceived(List<VideoType> videoTypes) {
        // The finished request is released, so a later reloadVariants can subscribe again.
        mVideoTypesSubscription.dispose();
        mVariantsNotificationRelay.call(new VariantsNotification<>(videoTypes, null));
    }

    private void onVideoTypesReceiveError(Throwable throwable) {
        mVideoTypesSubscription.dispose();
        // A failed load still carries an empty variant list together with the error, so observers
        // get both.
        mVariantsNotificationRelay.call(new VariantsNotification<>(Collections.emptyList(), throwable));
    }

    @Nullable
    private List<VideoType> getLoadedVideoTypes() {
        final VariantsNotification<VideoType> notification = mVariantsNotificationRelay.getValue();
        return notification == null ? null : notification.getVariants();
    }
}
