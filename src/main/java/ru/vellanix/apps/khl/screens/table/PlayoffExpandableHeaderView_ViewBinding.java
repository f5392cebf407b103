/*
 * Connects a PlayoffExpandableHeaderView to its inflated layout. It finds the toggle button and
 * title view in source and loads the blue and white header drawables from source's context. unbind
 * clears only the two view references and throws if called a second time.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class PlayoffExpandableHeaderView_ViewBinding implements Unbinder {
  private PlayoffExpandableHeaderView target;

  public PlayoffExpandableHeaderView_ViewBinding(PlayoffExpandableHeaderView target, View source) {
    this.target = target;

    // The toggle is stored as a plain View, so only the id lookup is checked, with no type check.
    target.mButton = Utils.findRequiredView(source, R.id.toggle_button, "field 'mButton'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);

    Context context = source.getContext();
    target.mBlueDrawable = ContextCompat.getDrawable(context, R.drawable.block_header_blue);
    target.mWhiteDrawable = ContextCompat.getDrawable(context, R.drawable.block_header);
  }

  @Override
  public void unbind() {
    PlayoffExpandableHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mTitleTextView = null;
  }
}
