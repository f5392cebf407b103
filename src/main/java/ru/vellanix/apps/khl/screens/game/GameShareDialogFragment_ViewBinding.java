/*
 * Wires GameShareDialogFragment's view fields to the inflated layout and routes clicks on the VK
 * and Twitter buttons to onVk and onTwitter. The constructor binds everything at once, and unbind
 * clears the fields and listeners; unbind can be called only once.
 */
package ru.vellanix.apps.khl.screens.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public class GameShareDialogFragment_ViewBinding implements Unbinder {
  private GameShareDialogFragment target;

  /**
   * Keeps the VK button so that unbind can detach its click listener after the target's field is
   * nulled.
   */
  private View view7f0a05d7;

  private View view7f0a05b0;

  @UiThread
  public GameShareDialogFragment_ViewBinding(final GameShareDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mArrowView = Utils.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
    target.mLayoutView = Utils.findRequiredView(source, R.id.layout, "field 'mLayoutView'");
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    view = Utils.findRequiredView(source, R.id.vk, "field 'mVkButton' and method 'onVk'");
    target.mVkButton = view;
    view7f0a05d7 = view;
    // DebouncingOnClickListener forwards a click to the target method, suppressing rapid repeat
    // taps.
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
    GameShareDialogFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrowView = null;
    target.mLayoutView = null;
    target.mContentView = null;
    target.mVkButton = null;
    target.mTwitterButton = null;

    // Detaching the listeners drops their references to the fragment, which the anonymous classes
    // captured as target.
    view7f0a05d7.setOnClickListener(null);
    view7f0a05d7 = null;
    view7f0a05b0.setOnClickListener(null);
    view7f0a05b0 = null;
  }
}
