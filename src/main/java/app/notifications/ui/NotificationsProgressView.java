/*
 * MVP view contract for a refreshable notification list with progress, error, empty state and
 * close.
 */
package app.notifications.ui;

import mvp.MvpView;

import java.util.List;

public interface NotificationsProgressView<T> extends MvpView {

    void setRefreshing(boolean refreshing);

    void setEnabled(boolean enabled);

    void hideProgress();

    void showError(String message);

    void showEmptyState();

    void showNotifications(List<T> notifications);

    void close();
}
