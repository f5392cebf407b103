/*
 * Backs the video-type selector. It loads all video types together with the user's saved type ids,
 * keeps the current selection and writes it back through VideoProvider. Results reach the
 * presenter through three BehaviorRelays, for variants, selection and save state, so late
 * subscribers get the latest value. Toggles replace the selection list instead of editing it, and
 * a save uses whatever selection and variants are current when it starts.
 */
package ru.vellanix.apps.khl.screens.video.typeselector;

import androidx.core.util.ObjectsCompat;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class VideoTypeSelectorModel implements MultiselectorContract.Model<VideoType, String> {

    private final VideoProvider mVideoProvider;

    private final SubscriptionDisposer mVideoTypesSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mSaveSubscription = new SubscriptionDisposer();

    private final BehaviorRelay<VariantsNotification<VideoType>> mVariantsNotificationRelay = BehaviorRelay.create();
    private final BehaviorRelay<SaveOperationState> mSaveOperationStateRelay = BehaviorRelay.create();
    private final BehaviorRelay<List<String>> mSelectedIdsRelay = BehaviorRelay.create();

    public VideoTypeSelectorModel(VideoProvider videoProvider) {
        this.mVideoProvider = videoProvider;
        // idle
        mSaveOperationStateRelay.call(new SaveOperationState(0, null));
    }

    @Override
    public void start() {
        // A value exists after a load has either succeeded or failed, so start() fetches only
        // once; reloadVariants() is the way to retry.
        if (!mVariantsNotificationRelay.hasValue()) {
            loadVideoTypes();
        }
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public Observable<VariantsNotification<VideoType>> variantNotification() {
        return mVariantsNotificationRelay;
    }

    @Override
    public Observable<SaveOperationState> saveOperationState() {
        return mSaveOperationStateRelay;
    }

    @Override
    public Observable<List<String>> selectionIds() {
        return mSelectedIdsRelay;
    }

    @Override
    public void reloadVariants() {
        // Observers see a notification with null variants and null error while the reload runs.
        mVariantsNotificationRelay.call(new VariantsNotification<>(null, null));
        loadVideoTypes();
    }

    @Override
    public void toggleItemSelection(String id) {

        // The relay may still be empty before the first load. A fresh copy leaves lists already
        // sent to observers untouched: [a, b] toggled with b gives [a], and with c gives [a, c].
        List<String> selectedIds = mSelectedIdsRelay.getValue();
        List<String> newSelectedIds = new ArrayList<>();
        if (selectedIds != null) {
            newSelectedIds.addAll(selectedIds);
        }

        if (!newSelectedIds.remove(id)) {
            newSelectedIds.add(id);
        }

        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override
    public void toggleAllItemsSelection() {

        // Nothing happens while no variants have been loaded.
        List<VideoType> videoTypes = getLoadedVideoTypes();
        if (videoTypes == null) {
            return;
        }

        List<String> selectedIds = mSelectedIdsRelay.getValue();
        List<String> newSelectedIds = new ArrayList<>();
        if (selectedIds != null) {
            newSelectedIds.addAll(selectedIds);
        }

        List<String> ids = Observable.from(videoTypes)
                .map(VideoType::getId)
                .toList().toBlocking().first();

        // Compares counts only: with 3 types and 2 selected, every id gets selected; with 3
        // selected, the selection is cleared.
        boolean hasUnselected = newSelectedIds.size() < ids.size();
        if (hasUnselected) {
            newSelectedIds.clear();
            newSelectedIds.addAll(ids);
        } else {
            newSelectedIds.clear();
        }

        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override
    public boolean isValidSelection(List<String> selectedIds) {
        // Every selection is accepted, including an empty one.
        return true;
    }

    @Override
    public void saveItemSelection() {
        if (mSaveSubscription.isSubscribed()) {
            return;
        }

        // in progress
        mSaveOperationStateRelay.call(new SaveOperationState(1, null));

        // Selection and variants are captured here, so later toggles do not change this save.
        List<String> selectedIds = mSelectedIdsRelay.getValue();
        List<VideoType> loadedVideoTypes = getLoadedVideoTypes();

        Subscription subscription = Single.fromCallable(() -> {
            // No selection, no loaded types, or every type selected are all saved as
            // NO_USER_VIDEO_TYPE_IDS, which buildVariantsData reads as select all when the
            // provider returns that same object.
            if (selectedIds == null || selectedIds.isEmpty() ||
                    loadedVideoTypes == null || loadedVideoTypes.size() == selectedIds.size()) {
                return VideoProvider.NO_USER_VIDEO_TYPE_IDS;
            }
            return selectedIds;
        })
                .subscribeOn(Schedulers.computation())
                .flatMapCompletable(mVideoProvider::saveUserVideoTypeIds)
                .subscribe(this::onSuccessSave, this::onSaveError);

        mSaveSubscription.set(subscription);
    }

    @Override
    public void onDestroyedByUser() {
        // do nothing
    }

    @Override
    public void clearSaveError() {
        mSaveOperationStateRelay.call(new SaveOperationState(0, null));
    }

    private void onSuccessSave() {
        // The subscription is disposed before state 2 is published, so a later saveItemSelection
        // is not blocked by a finished save.
        mSaveSubscription.dispose();
        mSaveOperationStateRelay.call(new SaveOperationState(2, null));
    }

    private void onSaveError(Throwable e) {
        mSaveSubscription.dispose();
        // State 3 carries the error; clearSaveError returns the state to idle.
        mSaveOperationStateRelay.call(new SaveOperationState(3, e));
    }

    private void loadVideoTypes() {
        if (mVideoTypesSubscription.isSubscribed()) {
            return;
        }

        // Only the first emitted id list is used, which turns the stream into a Single that zip
        // can pair with the video types.
        Single<List<String>> selectedIdsSingle = mVideoProvider.userVideoTypeIds().first().toSingle();

        Subscription subscription = Single.zip(mVideoProvider.videoTypes(), selectedIdsSingle, VideoTypeSelectorModel::buildVariantsData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoTypesReceived, this::onVideoTypesReceiveError);

        mVideoTypesSubscription.set(subscription);
    }

    private void onVideoTypesReceived(VideoTypesData data) {
        mVideoTypesSubscription.dispose();
        mVariantsNotificationRelay.call(new VariantsNotification<>(data.types, null));
        // A selection already made survives reloadVariants(); only the first successful load seeds
        // it.
        if (!mSelectedIdsRelay.hasValue()) {
            mSelectedIdsRelay.call(data.selectedIds);
        }
    }

    private void onVideoTypesReceiveError(Throwable e) {
        mVideoTypesSubscription.dispose();
        // Publishes an empty variant list with the error and leaves the selection as it was.
        mVariantsNotificationRelay.call(new VariantsNotification<>(Collections.emptyList(), e));
    }

    private List<VideoType> getLoadedVideoTypes() {
        VariantsNotification<VideoType> notification = mVariantsNotificationRelay.getValue();
        if (notification == null) {
            return null;
        }
        return notification.getVariants();
    }

    private static VideoTypesData buildVariantsData(List<VideoType> allTypes, List<String> selectedIds) {

        List<String> saneSelectedIds;

        // Reference comparison: only the provider's sentinel object means that nothing was saved,
        // and an equal but distinct list does not match.
        if (selectedIds == VideoProvider.NO_USER_VIDEO_TYPE_IDS) {
            // when no saved ids, select all variants
            saneSelectedIds = Observable
                    .from(allTypes)
                    .map(VideoType::getId)
                    .toList().toBlocking().first();
        } else {
            // filter out all selected ids that are missing in all ids list
            saneSelectedIds = new ArrayList<>(selectedIds.size());
            // Saved ids are kept, in saved order, only if some type still has that id; e.g. saved
            // [x, y] with types y and z gives [y].
            for (String id : selectedIds) {
                if (Lists.contains(allTypes, t -> ObjectsCompat.equals(id, t.getId()))) {
                    saneSelectedIds.add(id);
                }
            }
        }

        return new VideoTypesData(allTypes, saneSelectedIds);
    }

    /**
     * Pairs the two zipped results into one value.
     */
    private static class VideoTypesData {

        final List<VideoType> types;
        final List<String> selectedIds;

        public VideoTypesData(List<VideoType> types, List<String> selectedIds) {
            this.types = types;
            this.selectedIds = selectedIds;
        }
    }
}
