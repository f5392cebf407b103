/*
 * Fills the dialog's RecyclerView field from the inflated layout and throws if the id is missing
 * or the view has another type. unbind clears the field once and fails with IllegalStateException
 * on a second call.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class AudioTrackDialogFragment_ViewBinding implements Unbinder {
  private AudioTrackDialogFragment target;

  public AudioTrackDialogFragment_ViewBinding(AudioTrackDialogFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AudioTrackDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
  }
}
