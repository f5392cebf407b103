/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife):
 * butterknife.internal.DebouncingOnClickListener, the click listener the generated binders set.
 */
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * A {@linkplain View.OnClickListener click listener} that debounces multiple clicks posted in the
 * same frame. A click on one button disables all buttons for that frame.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
  static boolean enabled = true;

  private static final Runnable ENABLE_AGAIN = () -> enabled = true;

  private static Handler main;

  /**
   * Clicks stay disabled only while the re-enable is queued on the main looper (not on the view,
   * which keeps its posts until it is attached): a queue that was dropped with the re-enable in it,
   * as Robolectric drops the main looper's between tests, must not disable every later click.
   */
  @Override public final void onClick(View v) {
    if (main == null || main.getLooper() != Looper.getMainLooper()) {
      main = new Handler(Looper.getMainLooper());
    }
    if (enabled || !main.hasMessages(0, ENABLE_AGAIN)) {
      enabled = false;
      main.postAtTime(ENABLE_AGAIN, ENABLE_AGAIN, SystemClock.uptimeMillis());
      doClick(v);
    }
  }

  public abstract void doClick(View v);
}
