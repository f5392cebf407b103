/*
 * Copies views from an inflated statistics layout onto a StatisticsFragment's fields and connects
 * two clicks to its handler methods, then undoes both in unbind. The constructor looks up each
 * view by id through ButterKnife's required lookups, so a missing or wrongly typed view fails at
 * bind time rather than later. It also keeps its own references to the two clickable views,
 * because unbind clears the fragment's fields first and still needs those views to detach their
 * listeners. unbind is meant to run once per binding.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  /**
   * Held separately from the fragment's field so unbind can still reach the view after
   * target.mSettingsButton is nulled.
   */
  private View settingsButtonView;

  private View teamButtonView;

  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    this.target = target;

    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_settings, "field 'mSettingsButton' and method 'onSettingsButtonClick'");
    target.mSettingsButton = view;
    settingsButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run
    // onSettingsButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_button, "field 'mTeamButton' and method 'onTeamButtonClick'");
    // The field gets the view cast to SimpleDraweeView, while the listener and the stored
    // teamButtonView use the same object as a plain View.
    target.mTeamButton = Utils.castView(view, R.id.team_button, "field 'mTeamButton'", SimpleDraweeView.class);
    teamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorMessenger = null;
    target.mContentView = null;
    target.mProgress = null;
    target.mToolbarLayout = null;
    target.mSettingsButton = null;
    target.mTeamButton = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable after unbinding.
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
    teamButtonView.setOnClickListener(null);
    teamButtonView = null;
  }
}
