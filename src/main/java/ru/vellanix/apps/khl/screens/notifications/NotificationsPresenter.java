/*
 * Drives the notifications screen. On start it picks an initial view from login and favorites
 * status, then subscribes to the model's item list, its state stream and an internal retry signal,
 * rendering each on the main thread. stop clears every subscription, so start and stop must
 * alternate or subscriptions pile up. One relay restarts the state stream and the other schedules
 * a debounced retry, and retryPending links that retry to the next finished state.
 */
package ru.vellanix.apps.khl.screens.notifications;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.PublishRelay;

final class NotificationsPresenter implements NotificationsPresenterContract {

  /**
   * Payload-free marker pushed through both relays; only the emission matters.
   */
  private static final Object LOAD_TAG = new Object();

  private final NotificationsView view;

  private final NotificationsModel2 model;

  private final NotificationsNavigation navigation;

  private final MessageMaker errorMessages;

  @NonNull
  private final PublishRelay<Object> retrySubject = PublishRelay.create();

  @NonNull
  private final PublishRelay<Object> stateSubject = PublishRelay.create();

  @NonNull
  private final CompositeSubscription disposables = new CompositeSubscription();

  /**
   * Set when a debounced retry fires and consumed by the next idle state that renderState handles,
   * so success or failure feedback is shown once.
   */
  private boolean retryPending;

  /**
   * Limits showWelcome to the first start without login for this presenter instance.
   */
  private boolean startupDone = false;

  public NotificationsPresenter(
    @NonNull NotificationsView view,
    @NonNull NotificationsModel2 model,
    @NonNull NotificationsNavigation navigation,
    @NonNull MessageMaker errorMessages
  ) {
    this.view = view;
    this.model = model;
    this.navigation = navigation;
    this.errorMessages = errorMessages;
  }

  @Override
  public void cancelRetries() {
    retrySubject.call(LOAD_TAG);
  }

  @Override
  public void onRefresh() {
    model.refreshSettings();
  }

  @Override
  public void onReloadClicked() {
    model.saveSettings();
  }

  @Override
  public void onPageOpened() {
    model.onPause();
  }

  @Override
  public void cancelSaves() {
    stateSubject.call(LOAD_TAG);
  }

  @Override
  public void onItemClick(NotificationItem item) {
    model.toggleType(item.getType());
  }

  @Override
  public void start() {
    if (model.isLoggedIn()) {
      if (model.hasFavoriteTeams()) {
        view.showProgress();
      } else {
        view.showNoFavorites();
      }
    } else {
      view.showNotAuthorized();
      if (!startupDone) {
        startupDone = true;
        view.showWelcome();
      }
    }
    subscribeToNotifications();
    subscribeToState();
    subscribeRetryTimer();
  }

  @Override
  public void stop() {
    unsubscribeAll();
  }

  private void subscribeRetryTimer() {
    // throttleWithTimeout emits only after one second with no new signal, so several cancelRetries
    // calls in quick succession trigger a single prepareRetry.
    Subscription d = retrySubject.onBackpressureLatest()
        .throttleWithTimeout(1000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          retryPending = true;
          model.prepareRetry();
        });
    disposables.add(d);
  }

  private void subscribeToNotifications() {
    Subscription d = model.observeSubscriptions()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> showNotifications(list));
    disposables.add(d);
  }

  private void subscribeToState() {
    // startWith makes the first observeState subscription immediately; each cancelSaves emission
    // makes switchMap drop the previous state stream and subscribe to a fresh one.
    Subscription d = stateSubject
        .startWith(LOAD_TAG)
        .switchMap(o -> model.observeState())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> renderState(s));
    disposables.add(d);
  }

  private void unsubscribeAll() {
    // clear, unlike unsubscribe, leaves the CompositeSubscription usable for the next start.
    disposables.clear();
  }

  private void renderState(@NonNull StateNotification state) {
    // Checks run in order: login, then favorites, then progress, then the outcome of a finished
    // load or save.
    if (!model.isLoggedIn()) {
      view.showNotAuthorized();
    } else if (!model.hasFavoriteTeams()) {
      view.showNoFavorites();
    } else if (state.isLoadInProgress() || state.isSaveInProgress()) {
      view.showProgress();
    } else {
      if (retryPending) {
        retryPending = false;
        Throwable saveError = state.getSaveError();
        if (saveError != null) {
          view.showTeamsNotSelected();
          model.clearPendingSave();
        } else {
          if (navigation.canRequestPermission()) {
            navigation.requestPermission();
            // Returning here skips the load-error and hideProgress handling below for this state.
            return;
          }
          view.showSaveSuccess();
        }
      }
      Throwable error = state.getLoadError();
      if (error != null) {
        view.showError(errorMessages.makeMessage(error));
      } else {
        view.hideProgress();
      }
    }
  }

  private void showNotifications(List<NotificationItem> list) {
    view.showItems(list);
    view.setAllEnabled(model.hasAllEnabled(list));
  }
}
