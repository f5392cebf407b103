/*
 * Binds the about fragment's web view and toolbar layout fields to views looked up by id in the
 * given root, and clears those fields again on unbind.
 */
package ru.vellanix.apps.khl.screens.about;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public final class AppAboutKhlFragment_ViewBinding implements Unbinder {
  private AppAboutKhlFragment target;

  public AppAboutKhlFragment_ViewBinding(AppAboutKhlFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
  }

  @Override
  public void unbind() {
    AppAboutKhlFragment target = this.target;
    // Unbind works once: the first call nulls target, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mToolbarLayout = null;
  }
}
