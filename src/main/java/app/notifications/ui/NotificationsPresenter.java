package app.notifications.ui;

import ym.f_2;

import java.util.List;

/**
 * Presenter for the notifications screen, covering its state views, retry and start/stop.
 */
public interface NotificationsPresenter {

    f_2 getLoadingState();
    f_2 getErrorState();
    f_2 getEmptyState();

    void showItem(Object item);

    void showProgress();
    void showEmpty();
    void hideAll();

    boolean hasItems(List data);

    void onRetry();

    void start();
    void stop();
}
