package rx.android;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ym.f_2;

public abstract class ErrorLogger {

  static public void onNext(Object o) {

  }

  static public void onError(Throwable t) {

  }

  static public void onStart() {

  }

  public static Object awaitWithFallback(f_2 value, Object fallbackValue) {
    // The timeout is 500 microseconds (0.5 ms), not milliseconds. fallbackFor turns a timeout into
    // an empty stream and rethrows any other error.
    return value
        .c1(500L, TimeUnit.MICROSECONDS)
        .v0(e -> fallbackFor((Throwable) e))
        .h1()
        .c(fallbackValue);
  }

  // A timeout ends the stream empty; any other error is passed on.
  private static f_2 fallbackFor(Throwable throwable){
    return throwable instanceof TimeoutException ? f_2.R() : f_2.S(throwable);
  }
}
