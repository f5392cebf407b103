/*
 * Presenter contract exposing state streams, item display, progress and empty toggles, retry, and
 * start and stop hooks.
 */
package app.notifications.ui;

import rx.Observable;

import java.util.List;

public interface NotificationsPresenter {

    Observable getLoadingState();
    Observable getErrorState();
    Observable getEmptyState();

    void showItem(Object item);

    void showProgress();
    void showEmpty();
    void hideAll();

    boolean hasItems(List data);

    void onRetry();

    void start();
    void stop();
}
