/*
 * Looks up the appstore, playstore and winstore views in an inflated links page and stores them in
 * a LinksAdapter.AppsHolder. Utils.findRequiredView throws if any of the ids is missing. unbind()
 * nulls the three fields and can run only once; a repeat call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class LinksAdapter$AppsHolder_ViewBinding implements Unbinder {
  private LinksAdapter.AppsHolder target;

  public LinksAdapter$AppsHolder_ViewBinding(LinksAdapter.AppsHolder target, View source) {
    this.target = target;

    target.appstore = Utils.findRequiredView(source, R.id.appstore, "field 'appstore'");
    target.playstore = Utils.findRequiredView(source, R.id.playstore, "field 'playstore'");
    target.winstore = Utils.findRequiredView(source, R.id.winstore, "field 'winstore'");
  }

  @Override
  public void unbind() {
    LinksAdapter.AppsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appstore = null;
    target.playstore = null;
    target.winstore = null;
  }
}
