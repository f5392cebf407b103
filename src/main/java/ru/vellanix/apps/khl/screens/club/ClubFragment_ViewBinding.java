/*
 * Fills ClubFragment's four annotated view fields from the inflated layout by id, failing through
 * findRequiredViewAsType if a view is missing or has the wrong type. unbind sets those fields back
 * to null, so the fragment holds no views after onDestroyView.
 */
package ru.vellanix.apps.khl.screens.club;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class ClubFragment_ViewBinding implements Unbinder {
  private ClubFragment target;

  public ClubFragment_ViewBinding(ClubFragment target, View source) {
    this.target = target;

    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mToolbarLogoImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'mToolbarLogoImageView'", SimpleDraweeView.class);
    target.mSelector = Utils.findRequiredViewAsType(source, R.id.conference_selector, "field 'mSelector'", SelectorLinearLayout.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    ClubFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what ClubFragment checks to tell whether its view is bound.
    target.mToolbarLayout = null;
    target.mToolbarLogoImageView = null;
    target.mSelector = null;
    target.mErrorMessenger = null;
  }
}
