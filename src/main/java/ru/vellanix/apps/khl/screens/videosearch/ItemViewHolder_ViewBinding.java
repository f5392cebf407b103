/*
 * Connects the row holder's title and comment fields to views found in the inflated item layout,
 * failing if either is missing or of the wrong type, and clears them again on unbind. A second
 * unbind throws IllegalStateException because the target reference is nulled on the first.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  @UiThread
  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.action_comment, "field 'mComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mComment = null;
  }
}
