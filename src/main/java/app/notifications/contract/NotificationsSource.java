/*
 * Data source contract exposing loading, error and empty state streams, plus refresh and
 * single-item loading.
 */
package app.notifications.contract;

import rx.Completable;
import rx.Observable;

public interface NotificationsSource {

    public Observable getLoadingState();
    public Observable  getErrorState();
    public Observable getEmptyState();

    public void refresh();

    Completable getItem(int id);
}
