/*
 * Connects a TraditionFragment to its layout. The constructor finds the toolbar layout, recycler
 * view, progress view and error messenger by id in source, and loads the retry button text from
 * resources. unbind clears the four view fields and fails if called twice.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class TraditionFragment_ViewBinding implements Unbinder {
  private TraditionFragment target;

  @Override
  public void unbind() {
    TraditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mErrorMessenger = null;
  }

  public TraditionFragment_ViewBinding(TraditionFragment target, View source) {
    this.target = target;

    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Progress is looked up as a plain View, so any view type with this id is accepted.
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is read from the source view's resources, and unbind leaves it in place.
    target.mRetryText = res.getString(R.string.error_button_retry);
  }
}
