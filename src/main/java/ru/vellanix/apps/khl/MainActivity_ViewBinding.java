/*
 * Binds three of MainActivity's views from the given root view into its fields and clears them
 * again on unbind. Each lookup is a required one, so a missing id or a view of the wrong type
 * fails at construction.
 */
package ru.vellanix.apps.khl;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.InsetFrameLayout;
import ru.mirerix.khl.R;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mRootContainer'", ViewGroup.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootLayout'", InsetFrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  /**
   * May run only once: the second call finds target already null and throws. Nulling the fields
   * stops the activity from holding on to views after unbinding.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootContainer = null;
    target.mRootLayout = null;
    target.mDrawerLayout = null;
  }
}
