/*
 * Binds ShareNewsDialogFragment's arrow, title and share buttons from the inflated view, and sends
 * VK and Twitter clicks to onVk and onTwitter. Construction binds all fields at once; unbind
 * releases them and may run only once.
 */
package ru.vellanix.apps.khl.screens.onenews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public class ShareNewsDialogFragment_ViewBinding implements Unbinder {
  private ShareNewsDialogFragment target;

  /**
   * Retained so that unbind can remove the VK click listener after the target's field is cleared.
   */
  private View view7f0a05d7;

  private View view7f0a05b0;

  @UiThread
  public ShareNewsDialogFragment_ViewBinding(final ShareNewsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mArrowView = Utils.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
    // findRequiredViewAsType checks that the title view is a TextView before it is assigned.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vk, "field 'mVkButton' and method 'onVk'");
    target.mVkButton = view;
    view7f0a05d7 = view;
    // Clicks go through DebouncingOnClickListener, which ignores rapid repeat taps before calling
    // the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVk();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "field 'mTwitterButton' and method 'onTwitter'");
    target.mTwitterButton = view;
    view7f0a05b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareNewsDialogFragment target = this.target;
    // A null target shows that the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrowView = null;
    target.mTitle = null;
    target.mVkButton = null;
    target.mTwitterButton = null;

    // Removing the listeners releases the anonymous classes, which keep references to the
    // fragment.
    view7f0a05d7.setOnClickListener(null);
    view7f0a05d7 = null;
    view7f0a05b0.setOnClickListener(null);
    view7f0a05b0 = null;
  }
}
