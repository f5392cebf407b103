/*
 * Declares the notifications screen model: login and favorites checks, observable streams of
 * screen state and items, type toggling and saving, and retry handling.
 */
package ru.vellanix.apps.khl.screens.notifications;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;
import rx.Observable;

public interface NotificationsModel2 extends LifecycleObserver {

  boolean isLoggedIn();

  boolean hasFavoriteTeams();

  Observable<StateNotification> observeState();

  Observable<List<NotificationItem>> observeSubscriptions();

  void refreshSettings();

  void toggleType(String type);

  void saveSettings();

  void prepareRetry();

  void clearPendingSave();

  void reloadOnOpen();

  void onPause();

  boolean hasAllEnabled(List<NotificationItem> list);

  /**
   * When the model is registered as a lifecycle observer, these annotations run start and stop on
   * ON_START and ON_STOP.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  void start();

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  void stop();

}
