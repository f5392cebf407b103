/*
 * Wires a StatCircle to its layout. Three required child views (a progress wheel and two text
 * views) are looked up in the source view by id and cast to their field types. Seven colors are
 * then resolved from resources into int fields. unbind clears only the three view references, and
 * it may run once: a second call throws.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class StatCircle_ViewBinding implements Unbinder {
  private StatCircle target;

  public StatCircle_ViewBinding(StatCircle target, View source) {
    this.target = target;

    // If the id is absent or the view has another type, the lookup throws, and the message names
    // the field.
    target.mProgressWheel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    target.mValueView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.value, "field 'mValueView'", TextView.class);
    target.mMaxValueView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.max, "field 'mMaxValueView'", TextView.class);
    // The colors are resolved through the source view's context, so on platforms with themed
    // colors they follow that view's theme.
    Context context = source.getContext();
    target.progressBarColor = ContextCompat.getColor(context, R.color.stat_progress_bar_color);
    target.circleActiveValueColor = ContextCompat.getColor(context, R.color.stat_circle_active_value_color);
    target.circleHighlightColor = ContextCompat.getColor(context, R.color.stat_circle_highlight_color);
    target.circleActiveMaxValueColor = ContextCompat.getColor(context, R.color.stat_circle_active_max_value_color);
    target.progressRimColor = ContextCompat.getColor(context, R.color.stat_progress_rim_color);
    target.circleNormalValueColor = ContextCompat.getColor(context, R.color.stat_circle_normal_value_color);
    target.circleNormalMaxValueColor = ContextCompat.getColor(context, R.color.stat_circle_normal_max_value_color);
  }

  @Override
  public void unbind() {
    StatCircle target = this.target;
    // Clearing the target first makes a second unbind fail loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The color fields are plain ints and keep their values. Only the view references are dropped.
    target.mProgressWheel = null;
    target.mValueView = null;
    target.mMaxValueView = null;
  }
}
