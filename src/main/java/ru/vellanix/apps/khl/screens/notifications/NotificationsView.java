/*
 * Screen operations the presenter drives: status screens for login, favorites and save results,
 * the item list with its all-enabled switch, errors, and progress.
 */
package ru.vellanix.apps.khl.screens.notifications;

import mvp.MvpView;

import java.util.List;

public interface NotificationsView extends MvpView {

  void showNotAuthorized();

  void showTeamsNotSelected();

  void showWelcome();

  void showNoFavorites();

  void showSaveSuccess();

  void showItems(List<NotificationItem> items);

  void setAllEnabled(boolean enabled);

  void showError(String error);

  void showProgress();

  void hideProgress();

}
