/*
 * Binds PhotoScreen's pager and toolbar layout fields to views in its content, failing if either
 * is missing or has the wrong type. unbind clears both fields once and throws if called again.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public class PhotoScreen_ViewBinding implements Unbinder {
  private PhotoScreen target;

  @Override
  
  public void unbind() {
    final PhotoScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the null check.
    this.target = null;

    target.mViewPager = null;
    target.mToolbarLayout = null;
  }

  public PhotoScreen_ViewBinding(PhotoScreen target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
  }
}
