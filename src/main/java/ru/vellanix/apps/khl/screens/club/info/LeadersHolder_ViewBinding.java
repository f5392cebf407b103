/*
 * Connects a LeadersHolder to the three leader blocks of an inflated view. The constructor looks
 * up each block, stores it in the holder and installs a click listener that calls the matching
 * onLeaderNClick method. unbind() reverses this once: it clears the holder fields and detaches the
 * listeners, and a second call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class LeadersHolder_ViewBinding implements Unbinder {
  private LeadersHolder target;

  /**
   * The views are kept here as well as in the holder so unbind() can still reach them to remove
   * listeners after the holder fields are nulled.
   */
  private View leader1View;

  private View leader2View;

  private View leader3View;

  public LeadersHolder_ViewBinding(final LeadersHolder target, View source) {
    this.target = target;

    View view;
    // All three views are required, so each lookup goes through Utils.findRequiredView rather than a nullable
    // findViewById.
    view = Utils.findRequiredView(source, R.id.leader1, "field 'mLeader1Block' and method 'onLeader1Click'");
    target.mLeader1Block = view;
    leader1View = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so rapid taps reach onLeader1Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeader1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.leader2, "field 'mLeader2Block' and method 'onLeader2Click'");
    target.mLeader2Block = view;
    leader2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeader2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.leader3, "field 'mLeader3Block' and method 'onLeader3Click'");
    target.mLeader3Block = view;
    leader3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeader3Click();
      }
    });
  }

  @Override
  public void unbind() {
    LeadersHolder target = this.target;
    // Nulling target first marks the binding as spent, so a repeat call fails here instead of
    // acting on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeader1Block = null;
    target.mLeader2Block = null;
    target.mLeader3Block = null;

    leader1View.setOnClickListener(null);
    leader1View = null;
    leader2View.setOnClickListener(null);
    leader2View = null;
    leader3View.setOnClickListener(null);
    leader3View = null;
  }
}
