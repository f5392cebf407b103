/*
 * Binds MastercardPlayersFragment's list, progress wheel and error view from the inflated layout,
 * each looked up by id and checked against its expected type, and unbind nulls all three once the
 * fragment's view is destroyed.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardPlayersFragment_ViewBinding implements Unbinder {
  private MastercardPlayersFragment target;

  public MastercardPlayersFragment_ViewBinding(MastercardPlayersFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is absent.
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressWheel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    MastercardPlayersFragment target = this.target;
    // Calling unbind twice throws, which is why the fragment drops its Unbinder right after using
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressWheel = null;
    target.mErrorMessenger = null;
  }
}
