/*
 * Holds the selected notification types and the load and save status for the notifications screen,
 * and exposes both as RxJava streams. Loads run on the io scheduler and report on the main thread,
 * turning server strings into a set through the mapper; saves turn that set back into keys. A null
 * gameId selects the default-settings endpoints, otherwise the per-game ones. Every status change
 * goes through updateState, which copies the current StateNotification into a builder, applies one
 * helper and publishes the result. A running load makes new loads no-ops, while a new save
 * replaces the running one.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.vellanix.apps.khl.analytics.NotificationsAnalyticsHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.utils.CopyUtils;
import ru.vellanix.apps.khl.utils.ListUtils;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class NotificationsModel implements NotificationsModel2 {

    /**
     * The list items are always built from these four types, and refreshSettings fills the
     * selection from them.
     */
    private static final List<String> defaultTypes = Arrays.asList("game_start", "goal", "period_start_end", "game_end");
    private final NotificationsSettingProvider api;
    private final NotificationItemsMapper mapper;
    /**
     * Holds the current Set<String>; it has no value until the first load or edit, and loadIfEmpty
     * relies on that to decide whether to fetch.
     */
    private final BehaviorRelay selectedTypesSubject = BehaviorRelay.create();
    /**
     * Non-null only while its request runs; volatile so a write on one thread is seen by reads on
     * another.
     */
    private volatile Subscription loadSubscription;
    private volatile Subscription saveSubscription;

    private final BehaviorRelay stateSubject = BehaviorRelay.create();
    private final DeviceIdHelper deviceIdHelper;
    private final NotificationsAnalyticsHelper storage;

    @Nullable
    private final Integer gameId;

    private final Context appContext;

    public NotificationsModel(
        final Context context,
        final NotificationsSettingProvider api,
        final NotificationItemsMapper mapper,
        final DeviceIdHelper deviceIdHelper,
        final NotificationsAnalyticsHelper storage,
        final @Nullable Integer gameId) {
        // Only the application context is kept, so the model holds no activity.
        appContext = context.getApplicationContext();
        this.api = api;
        this.mapper = mapper;
        this.deviceIdHelper = deviceIdHelper;
        this.storage = storage;
        this.gameId = gameId;

        // Seeded because updateState reads the current value and calls toBuilder on it, which
        // would fail on an empty relay.
        stateSubject.call(new StateNotification(false, false, null, null));
    }

    @Override
    public void start() {
        loadIfEmpty();
    }

    @Override
    public void stop() {
        // No-op.
    }

    @Override
    public void onPause() {
        // Starts a load on each call unless one is already running; reloadOnOpen goes through the
        // same path.
        startLoad();
    }

    @Override
    public void reloadOnOpen() {
        onPause();
    }

    @Override
    public void clearPendingSave() {
        // Clears only the save error; the progress flags and the load error stay as they were.
        updateState(updated -> clearSaveError((StateNotification.StateNotificationBuilder) updated));
    }

    @Override
    public void saveSettings() {
        // No request is sent here; this only asks the helper for a device id.
        deviceIdHelper.requestDeviceId();
    }

    @Override
    public void prepareRetry() {
        // Any running save is unsubscribed first, so only the newest selection's result updates
        // the state. Example: with {"goal","game_end"} selected and gameId null, the two keys from
        // mapper.toKey go to storage and to saveDefaultActions; with gameId 5 they go to
        // saveActionsForEvent(5, keys).
        cancelSave();
        String value[] = toTypeArray(getSelectedTypes());
        storage.reportSettings(value);

        Completable request = null == gameId
            ? api.saveDefaultActions(value)
            : api.saveActionsForEvent(gameId, value);

        // Save is marked as running before subscribing, so the success or error callback always
        // finds saveInProgress already set.
        updateState(updated -> saveStarted((StateNotification.StateNotificationBuilder) updated));
        saveSubscription = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, error -> onSaveError(error));
    }

    @Override
    public boolean hasAllEnabled(final List<NotificationItem> items) {
        // True when no item is unchecked, including for an empty list.
        return ListUtils.findFirst(items, item -> isUnchecked(item)) == null;
    }

    @Override
    public Observable observeState() {
        // A slow subscriber gets only the newest state instead of a backlog.
        return stateSubject.onBackpressureLatest();
    }

    @Override
    public void refreshSettings() {

        final Set<String> selectedTypes = (Set<String>) selectedTypesSubject.getValue();
        final Set<String> updatedTypes = new androidx.collection.ArraySet();
        if (selectedTypes != null) {
            updatedTypes.addAll(selectedTypes);
        }
        // Fills or empties the selection in one step. Example: {"goal"} has 1 entry, fewer than 4,
        // so all four default types are added; a set with 4 or more entries is cleared to empty.
        if (updatedTypes.size() < defaultTypes.size()) {
            updatedTypes.addAll(defaultTypes);
        } else {
            updatedTypes.clear();
        }
        storeTypes(updatedTypes);
    }

    @Override
    public void toggleType(String type) {
        final Set<String> selectedTypes = (Set<String>) selectedTypesSubject.getValue();
        final Set<String> updatedTypes = new androidx.collection.ArraySet();
        if (selectedTypes != null) {
            updatedTypes.addAll(selectedTypes);
        }

        // remove returns false when the type was absent, so it is added instead. Example: {"goal"}
        // toggling "goal" gives {}, toggling "game_end" gives {"goal","game_end"}. A new set is
        // stored each time rather than the old one being changed.
        if (!updatedTypes.remove(type)) {
            updatedTypes.add(type);
        }
        storeTypes(updatedTypes);
    }

    @Override
    public Observable observeSubscriptions() {
        // Each stored set becomes the item list for the four default types, and BehaviorRelay
        // replays the latest set to a new subscriber.
        return selectedTypesSubject
            .map(value -> filterTypes((Set<String>) value))
            .subscribeOn(Schedulers.computation());
    }

    @Override
    public boolean hasFavoriteTeams() {
        // Reports only whether the helper already has a device id.
        return deviceIdHelper.hasDeviceId();
    }

    @Override
    public boolean isLoggedIn() {
        // Below Android 13 no runtime permission exists, so this is true there; from 13 on it
        // checks POST_NOTIFICATIONS.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    private void cancelLoad() {
        Subscription subscription = loadSubscription;
        if (subscription != null) subscription.unsubscribe();
        // Nulling the field lets the next startLoad run.
        loadSubscription = null;
    }

    private void cancelSave() {
        Subscription subscription = saveSubscription;
        if (subscription != null) subscription.unsubscribe();
        saveSubscription = null;
    }

    private Set<String> getSelectedTypes() {
        final Set<String> selectedTypes = (Set<String>) selectedTypesSubject.getValue();
        // Returns an empty set when nothing is stored yet, so a save then sends an empty array.
        return selectedTypes == null ?
            Collections.emptySet() :
            CopyUtils.copySet(selectedTypes);
    }

    /**
     * Each of these helpers changes either the load pair or the save pair of fields and leaves the
     * other pair as copied from the current state.
     */
    private static StateNotification clearSaveError(StateNotification.StateNotificationBuilder updated) {
        return updated
            .saveError(null)
            .build();
    }
    private static boolean isUnchecked(NotificationItem value) {
        return !value.isChecked();
    }

    private static StateNotification startLoading(StateNotification.StateNotificationBuilder updated) {
        return updated
            .loadInProgress(true)
            .loadError(null)
            .build();
    }

    private List<NotificationItem> filterTypes(Set<String> selectedTypes) {
        List<String> filteredTypes = defaultTypes;
        return mapper.mapToItems(filteredTypes, selectedTypes);
    }

    private static StateNotification loadFailed(Throwable value, StateNotification.StateNotificationBuilder updated) {
        return updated
            .loadInProgress(false)
            .loadError(value)
            .build();
    }

    private static StateNotification saveFailed(Throwable value, StateNotification.StateNotificationBuilder updated) {
        return updated
            .saveInProgress(false)
            .saveError(value)
            .build();
    }

    private static StateNotification loadSucceeded(StateNotification.StateNotificationBuilder updated) {
        return updated
            .loadInProgress(false)
            .loadError(null)
            .build();
    }

    private static StateNotification saveSucceeded(StateNotification.StateNotificationBuilder updated) {
        return updated
            .saveInProgress(false)
            .saveError(null)
            .build();
    }

    private static StateNotification saveStarted(StateNotification.StateNotificationBuilder updated) {
        return updated
            .saveInProgress(true)
            .saveError(null)
            .build();
    }

    private void startLoad() {
        // A call while a load runs is ignored rather than restarting it.
        if (loadSubscription != null) {
            // Loading is in progress already
            return;
        }

        updateState(updated -> startLoading((StateNotification.StateNotificationBuilder) updated));

        Observable request = null == gameId
            ? api.getDefaultActions()
            : api.observeActions(gameId);

        // The returned array is normalized to a set on the io thread; onSettingsLoaded then
        // unsubscribes, so only the first emission of a request is used.
        loadSubscription = request
            .map(value -> toTypeSet((String[]) value))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(value -> onSettingsLoaded((Set<String>) value), error -> onLoadError((Throwable) error));
    }

    private void loadIfEmpty() {
        final Set<String> selectedTypes = (Set<String>) selectedTypesSubject.getValue();
        if (selectedTypes == null) {
            startLoad();
        }
    }

    private void onLoadError(Throwable value) {
        // Clearing the subscription lets a later start or pause try again.
        cancelLoad();

        updateState(updated -> {
            return loadFailed(value, (StateNotification.StateNotificationBuilder) updated);
        });
    }

    private void onSaveError(Throwable value) {
        cancelSave();

        updateState(updated -> {
            return saveFailed(value, (StateNotification.StateNotificationBuilder) updated);
        });
    }

    private void onSettingsLoaded(Set<String> selectedTypes) {
        cancelLoad();

        // Types are stored before the load is marked finished, so the new selection is already
        // published when observers see loadInProgress turn false.
        storeTypes(selectedTypes);
        updateState(updated -> loadSucceeded((StateNotification.StateNotificationBuilder) updated));
    }

    private void onSaveSuccess() {
        cancelSave();
        updateState(updated -> saveSucceeded((StateNotification.StateNotificationBuilder) updated));
    }

    private void storeTypes(final Set<String> selectedTypes) {
        // Every call emits to subscribers of observeSubscriptions, even when the set equals the
        // previous one.
        selectedTypesSubject.call(selectedTypes);
    }

    private void updateState(final ru.vellanix.apps.khl.utils.function.Function extractor) {
        // The lock keeps two updates from reading the same old state and losing one of their
        // changes.
        synchronized (stateSubject) {
            final StateNotification currentState = (StateNotification)stateSubject.getValue();
            final StateNotification.StateNotificationBuilder updated = currentState.toBuilder();
            final StateNotification updatedState = (StateNotification) extractor.apply(updated);
            stateSubject.call(updatedState);
        }
    }

    private Set<String> toTypeSet(String[] value) {
        // Each server string is mapped by mapper.normalize; two strings that normalize to the same
        // type become a single entry.
        Set<String> value2 = new androidx.collection.ArraySet(value.length);
        for (String value3 : value) {
            value2.add(mapper.normalize(value3));
        }
        return value2;
    }

    private String[] toTypeArray(Set<String> value) {
        // The array follows the set's iteration order, not the order of defaultTypes.
        String value2[] = new String[value.size()];
        int index = 0;
        for (String value3 : value) {
            value2[index++] = mapper.toKey(value3);
        }
        return value2;
    }
}
