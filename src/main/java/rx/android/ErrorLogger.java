/*
 * Provides no-op static hooks for next, error and start events, and a blocking helper that waits
 * for an observable's first item.
 */
package rx.android;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;

public abstract class ErrorLogger {

  static public void onNext(Object o) {

  }

  static public void onError(Throwable t) {

  }

  static public void onStart() {

  }

  /**
   * The timeout becomes an empty stream through fallbackFor, so firstOrDefault returns
   * fallbackValue on a timeout or on an empty source, while other errors surface from the blocking
   * call.
   */
  public static Object awaitWithFallback(Observable value, Object fallbackValue) {
    return value
        .timeout(500L, TimeUnit.MICROSECONDS)
        .onErrorResumeNext(e -> fallbackFor((Throwable) e))
        .toBlocking()
        .firstOrDefault(fallbackValue);
  }

  // A timeout ends the stream empty; any other error is passed on.
  private static Observable fallbackFor(Throwable throwable){
    return throwable instanceof TimeoutException ? Observable.empty() : Observable.error(throwable);
  }
}
