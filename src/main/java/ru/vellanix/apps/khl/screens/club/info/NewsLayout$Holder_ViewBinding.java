/*
 * Binds the title and time TextViews of one news row into a NewsLayout.Holder. It throws if either
 * id is missing or is not a TextView. unbind() nulls both fields once, and a second call throws
 * IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class NewsLayout$Holder_ViewBinding implements Unbinder {
  private NewsLayout.Holder target;

  public NewsLayout$Holder_ViewBinding(NewsLayout.Holder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsLayout.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
  }
}
