/*
 * Wires the game card's two logo views, date text and score view to its fields by id and expected
 * type. On unbind it releases all four fields and its own reference to the card.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.screens.calendar.CalendarScoreView;

import ru.mirerix.khl.R;

public final class EventView_ViewBinding implements Unbinder {
  private EventView target;

  public EventView_ViewBinding(EventView target, View source) {
    this.target = target;

    target.mLeftTeamLogoView = Utils.findRequiredViewAsType(source, R.id.left_team_logo, "field 'mLeftTeamLogoView'", SimpleDraweeView.class);
    target.mRightTeamLogoView = Utils.findRequiredViewAsType(source, R.id.right_team_logo, "field 'mRightTeamLogoView'", SimpleDraweeView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreView'", CalendarScoreView.class);
  }

  @Override
  public void unbind() {
    EventView target = this.target;
    // A second unbind throws IllegalStateException because target is already null; the four fields
    // are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftTeamLogoView = null;
    target.mRightTeamLogoView = null;
    target.mDateTextView = null;
    target.mScoreView = null;
  }
}
