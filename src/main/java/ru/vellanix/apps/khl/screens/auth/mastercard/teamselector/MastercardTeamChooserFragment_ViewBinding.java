/*
 * Binds the fragment's four view fields from the inflated layout and clears them on unbind. Every
 * view here is required, so a layout missing any of these ids fails at bind time rather than
 * later. After unbind all four fields are null, which the fragment's progress and error paths
 * check before touching views.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardTeamChooserFragment_ViewBinding implements Unbinder {
  private MastercardTeamChooserFragment target;

  public MastercardTeamChooserFragment_ViewBinding(MastercardTeamChooserFragment target,
      View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    // The progress view is bound as a plain View, so any widget type is accepted for this id.
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
  }

  @Override
  public void unbind() {
    MastercardTeamChooserFragment target = this.target;
    // unbind works once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mProgress = null;
    target.mErrorMessenger = null;
    target.mToolbarLayout = null;
  }
}
