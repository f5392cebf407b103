/*
 * Holds shared transformers that subscribe on the io or computation scheduler and deliver on the
 * Android main thread, plus access to this package's main-thread HandlerScheduler.
 */
package rx.android;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Scheduler;

public abstract class SchedulerTransformers {

  static final Observable.Transformer ioToMain = new Observable.Transformer() {
    @Override
    public Object call(Object o) {
      return ((Observable) o)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }
  };

  static final Observable.Transformer computationToMain = new Observable.Transformer() {
    @Override
    public Object call(Object observable) {
      return ((Observable) observable)
              .subscribeOn(Schedulers.computation())
              .observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * Transformer that subscribes on the io scheduler and observes on the main thread.
   */
  public static <T> Observable.Transformer<T, T> ioToMainTransformer() {
    // The same raw instance is returned unchecked for any T.
    return ioToMain;
  }

  public static Scheduler mainScheduler() {
    // This scheduler runs zero-delay work inline when called from the main thread instead of
    // posting it.
    return HandlerScheduler.INSTANCE;
  }
}
