/*
 * Fills the fragment's view fields and its retry button string from the inflated layout and
 * resources, and clears the view fields again on unbind. ButterKnife.bind in the fragment returns
 * an instance of this class as its Unbinder.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class ClubCalendarFragment_ViewBinding implements Unbinder {
  private ClubCalendarFragment target;

  public ClubCalendarFragment_ViewBinding(ClubCalendarFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw when the id is missing from the layout or has the wrong type,
    // naming the field in the message.
    target.mContentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mProgress = butterknife.internal.Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is looked up once at bind time and is not cleared by unbind.
    target.mErrorButtonText = res.getString(R.string.error_button_retry);
  }

  @Override
  public void unbind() {
    ClubCalendarFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its unbinder right after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mErrorMessenger = null;
    target.mProgress = null;
  }
}
