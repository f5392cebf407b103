/*
 * MVP contract for the notifications screen. The View offers display states and the Presenter
 * receives user actions. The Model exposes observable state and item lists along with selection,
 * saving and permission operations. The Router handles moving on in the setup flow.
 */
package ru.vellanix.apps.khl.screens.notifications;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface NotificationsContract {

    public interface View extends BaseView<Presenter> {
        void showProgress();

        void setItems(List<NotificationTypeItem> items);

        void showContent();

        void showError(String message);

        void showSelectionSaved();

        void setToggleButtonChecked(boolean checked);

        void showDeviceIdPermissionExplanation();

        void showSelectionSaveError();

        void showPostNotificationRequest();

        void showNotificationNotAllowed();
    }

    public interface Presenter extends BasePresenter {
        void onItemClick(NotificationTypeItem item);

        void onToggleClick();

        void onApplyClick();

        void onErrorButtonClick();

        void onRequestPermissionsClick();

        void onPostNotificationPermissionChanged();
    }

    /**
     * The Model is a LifecycleObserver. Once it is registered with a lifecycle, the annotations
     * make start run on ON_START and stop on ON_STOP.
     */
    public interface Model extends LifecycleObserver {
        Observable<StateNotification> stateNotifications();

        Observable<List<NotificationTypeItem>> notificationTypeItems();

        void reload();

        boolean isAllItemSelected(List<NotificationTypeItem> items);

        void toggleAllItemsSelection();

        /**
         * Takes an item id, the value ItemFactory derives with getIdByAction, not the display
         * title.
         */
        void toggleItemSelection(String id);

        void clearSaveError();

        void saveItemSelection();

        boolean isDeviceIdAccessGranted();

        void requestPermissions();

        void onDeviceIdUpdated();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        boolean isPostNotificationPermissionGranted();
    }

    public interface Router {
        boolean shouldGoToNexSetupStep();

        void goToNextSetupStep();
    }
}
