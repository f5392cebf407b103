/*
 * Connects a ServiceScreen to its layout: the constructor fills nine view fields by id and sends
 * clicks on the terminate view to onTerminateClick, while unbind clears those fields and that
 * listener. The constructor runs once with the inflated root, and unbind may run at most once
 * after it.
 */
package ru.vellanix.apps.khl.screens.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class ServiceScreen_ViewBinding implements Unbinder {
  private ServiceScreen target;

  /**
   * Kept only so unbind can detach the listener from the same view it was set on.
   */
  private View terminateView;

  public ServiceScreen_ViewBinding(final ServiceScreen target, final View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message, so a layout without any of these views fails here rather than later.
    target.mBuildType = Utils.findRequiredViewAsType(source, R.id.build_type, "field 'mBuildType'", TextView.class);
    target.mFlavor = Utils.findRequiredViewAsType(source, R.id.flavor, "field 'mFlavor'", TextView.class);
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'mDeviceId'", TextView.class);
    target.mInstallId = Utils.findRequiredViewAsType(source, R.id.install_id, "field 'mInstallId'", TextView.class);
    target.mIp = Utils.findRequiredViewAsType(source, R.id.ip, "field 'mIp'", TextView.class);
    target.mToken = Utils.findRequiredViewAsType(source, R.id.token, "field 'mToken'", TextView.class);
    target.mKonnektuToken = Utils.findRequiredViewAsType(source, R.id.konnektu_token, "field 'mKonnektuToken'", TextView.class);
    target.mWsStatus = Utils.findRequiredViewAsType(source, R.id.ws_status, "field 'mWsStatus'", TextView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.terminate, "method 'onTerminateClick'");
    terminateView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a burst of taps does
    // not call onTerminateClick many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTerminateClick();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceScreen target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuildType = null;
    target.mFlavor = null;
    target.mDeviceId = null;
    target.mInstallId = null;
    target.mIp = null;
    target.mToken = null;
    target.mKonnektuToken = null;
    target.mWsStatus = null;
    target.mToolbarLayout = null;

    // Removing the listener drops the anonymous class that captured the screen, so the view no
    // longer keeps it reachable.
    terminateView.setOnClickListener(null);
    terminateView = null;
  }
}
