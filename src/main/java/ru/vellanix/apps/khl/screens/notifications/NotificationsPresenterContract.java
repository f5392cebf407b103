/*
 * Presenter operations the notifications view calls for lifecycle, refresh, retries, saves and row
 * clicks; when the presenter is registered as a lifecycle observer, start and stop are tied to
 * ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.notifications;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface NotificationsPresenterContract extends BasePresenter {

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  void start();

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  void stop();

  void cancelRetries();

  void onRefresh();

  void onReloadClicked();

  void onPageOpened();

  void cancelSaves();

  void onItemClick(@NonNull NotificationItem item);

}
