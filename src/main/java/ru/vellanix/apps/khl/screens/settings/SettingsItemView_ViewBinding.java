/*
 * Connects a SettingsItemView to its name text, comment text and right-hand icon, and throws if
 * any of them is missing; the icon is found as a plain View. unbind nulls the three fields and
 * rejects a second call.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class SettingsItemView_ViewBinding implements Unbinder {
  private SettingsItemView target;

  public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    target.mCommentTextView = Utils.findRequiredViewAsType(source, R.id.action_comment, "field 'mCommentTextView'", TextView.class);
    target.mIconView = Utils.findRequiredView(source, R.id.icon_right, "field 'mIconView'");
  }

  @Override
  public void unbind() {
    SettingsItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mCommentTextView = null;
    target.mIconView = null;
  }
}
