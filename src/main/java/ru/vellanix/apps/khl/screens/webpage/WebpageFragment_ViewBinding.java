/*
 * Assigns WebpageFragment's view fields from the inflated layout and clears them on unbind, which
 * throws if called twice.
 */
package ru.vellanix.apps.khl.screens.webpage;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class WebpageFragment_ViewBinding implements Unbinder {
  private WebpageFragment target;

  public WebpageFragment_ViewBinding(WebpageFragment target, View source) {
    this.target = target;

    // The toolbar is optional, so it is null in a layout without one; getToolbar and setTitle
    // check for that. The other three views are required, and a missing one throws.
    target.mToolbarLayout = Utils.findOptionalViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
  }

  @Override
  public void unbind() {
    WebpageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes WebpageFragment's null checks skip view work after the
    // view is destroyed.
    target.mToolbarLayout = null;
    target.mWebView = null;
    target.mErrorMessenger = null;
    target.mProgress = null;
  }
}
