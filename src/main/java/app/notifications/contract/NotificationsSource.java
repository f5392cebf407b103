package app.notifications.contract;

import ym.a_2;
import ym.f_2;

/**
 * Data source for the notifications screen, exposing a state for loading, error and empty.
 */
public interface NotificationsSource {

    public f_2 getLoadingState();
    public f_2  getErrorState();
    public f_2 getEmptyState();

    public void refresh();

    a_2 getItem(int id);
}
