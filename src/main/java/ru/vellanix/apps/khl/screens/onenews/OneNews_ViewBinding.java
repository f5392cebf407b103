/*
 * Binds OneNews's fields to views in its layout and wires the cancel and share buttons to onCancel
 * and shareNews. The constructor fails through ButterKnife's Utils if a required view is missing
 * or has the wrong type. unbind clears the fields and listeners and may run only once.
 */
package ru.vellanix.apps.khl.screens.onenews;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class OneNews_ViewBinding implements Unbinder {
  private OneNews target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View cancelButton;

  private View shareButton;

  @Override
  
  public void unbind() {
    final OneNews target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mDate = null;
    target.mTime = null;
    target.mTitle = null;
    target.mDateContainer = null;
    target.mToolbar = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }

  public OneNews_ViewBinding(final OneNews target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDateContainer = Utils.findRequiredView(source, R.id.date_container, "field 'mDateContainer'");
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_cancel, "method 'onCancel'");
    cancelButton = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap calls onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_share, "method 'shareNews'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareNews();
      }
    });
  }
}
