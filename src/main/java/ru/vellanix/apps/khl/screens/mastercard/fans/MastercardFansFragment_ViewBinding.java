/*
 * Binds the fragment's list, progress wheel and error messenger views by id and clears them on
 * unbind, which the fragment calls from onDestroyView.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardFansFragment_ViewBinding implements Unbinder {
  private MastercardFansFragment target;

  @Override
  public void unbind() {
    MastercardFansFragment target = this.target;
    // The unbinder is single-use: a second unbind throws because target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressWheel = null;
    target.mErrorMessenger = null;
  }

  public MastercardFansFragment_ViewBinding(MastercardFansFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the fragment layout lacks the id or the
    // view has another type.
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressWheel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }
}
