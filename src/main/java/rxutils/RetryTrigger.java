package rxutils;

import rx.Observable;
import rx.functions.Action0;

/**
 * Runs its action each time the stream from observe() is subscribed, so merging the stream into a
 * data stream starts (or restarts) loading; the stream itself emits nothing.
 */
public final class RetryTrigger {

  private final Action0 action;

  public RetryTrigger(Action0 action) {
    this.action = action;
  }

  public Observable observe() {
    // never() neither emits nor completes, so merging it in keeps the data stream open. Every new
    // subscription runs the action once more.
    return Observable.never().doOnSubscribe(action);
  }
}
