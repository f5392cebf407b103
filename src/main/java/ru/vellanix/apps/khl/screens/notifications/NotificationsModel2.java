package ru.vellanix.apps.khl.screens.notifications;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

public interface NotificationsModel2 extends LifecycleObserver {

  boolean isLoggedIn();

  boolean hasFavoriteTeams();

  ym.f_2<StateNotification> observeState();

  ym.f_2<List<NotificationItem>> observeSubscriptions();

  void refreshSettings();

  void toggleType(String type);

  void saveSettings();

  void prepareRetry();

  void clearPendingSave();

  void reloadOnOpen();

  void onPause();

  boolean hasAllEnabled(List<NotificationItem> list);

  /**
   * These callbacks are tied to lifecycle start and stop once the model is registered as an
   * observer.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  void start();

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  void stop();

}
