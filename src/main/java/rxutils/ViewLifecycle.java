package rxutils;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

/**
 * Follows a view's start and stop; stopEvents() emits at once while the view is stopped (or not yet
 * started) and again at each stop, so takeUntil(stopEvents()) drops values meant for a stopped view.
 */
public final class ViewLifecycle {

  /**
   * Seeded with false, so a subscriber arriving before start() gets a stop event at once.
   */
  private final BehaviorRelay<Boolean> started = BehaviorRelay.create(false);

  public void start() {
    started.call(true);
  }

  public void stop() {
    started.call(false);
  }

  public Observable<Boolean> stopEvents() {
    // Stop events are not deduplicated: calling stop() while already stopped emits another one.
    return started.filter(isStarted -> !isStarted);
  }
}
