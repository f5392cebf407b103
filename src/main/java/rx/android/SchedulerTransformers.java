package rx.android;

import an.a_2;
import rx.schedulers.MainThreadScheduler;
import ym.f_2;
import ym.i_2;

public abstract class SchedulerTransformers {

  /**
   * These are shared, stateless instances, so every caller gets the same transformer object.
   */
  static final f_2.c_2 ioToMain = new f_2.c_2() {
    @Override
    public Object d(Object o) {
      return ((f_2) o)
              .R0(MainThreadScheduler.io())
              .q0(a_2.b());
    }
  };

  static final f_2.c_2 computationToMain = new f_2.c_2() {
    @Override
    public Object d(Object observable) {
      return ((f_2) observable)
              .R0(MainThreadScheduler.computation())
              .q0(a_2.b());
    }
  };

  /**
   * Transformer that subscribes on the io scheduler and observes on the main thread.
   */
  public static f_2.c_2 ioToMainTransformer() {
    return ioToMain;
  }

  public static i_2 mainScheduler() {
    // Returns the same HandlerScheduler singleton on every call, and it posts to the main looper.
    return HandlerScheduler.INSTANCE;
  }
}
