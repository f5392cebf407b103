/*
 * Looks up the button and event views by id inside source and assigns them to the holder's mButton
 * and mEventView fields; unbind sets both fields back to null.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class EventWithVotingViewHolder$$ViewBinder<T extends EventWithVotingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted field name is used in its error
    // message.
    view = finder.findRequiredView(source, R.id.button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.event, "field 'mEventView'");
    target.mEventView = finder.castView(view, R.id.event, "field 'mEventView'");
  }

  @Override public void unbind(T target) {
    target.mButton = null;
    target.mEventView = null;
  }
}
