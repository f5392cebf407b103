/*
 * MVP view contract for showing notification items, progress, errors and messages, and for
 * closing.
 */
package app.notifications.contract;

import mvp.MvpView;

import java.util.List;

public interface NotificationsView extends MvpView {

    void showItems(List items);

    void hideProgress();
    void showError(String error);
    void showMessage(String message);

    void close();
}
