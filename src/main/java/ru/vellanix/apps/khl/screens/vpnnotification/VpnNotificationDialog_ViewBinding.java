/*
 * Connects the dialog's close and ok_btn views to its onCloseClick and onOkBtnClick handlers, and
 * removes that connection on unbind.
 */
package ru.vellanix.apps.khl.screens.vpnnotification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class VpnNotificationDialog_ViewBinding implements Unbinder {
    private VpnNotificationDialog target;

    private View closeButton;

    private View okButton;

    public VpnNotificationDialog_ViewBinding(VpnNotificationDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the handler if the layout has no view with
        // this id.
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        closeButton = view;
        // The debouncing listener drops clicks repeated within the same frame, so a double tap
        // does not call dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkBtnClick'");
        okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind is an error. The first unbind clears target and both listeners, so the
        // buttons no longer call into the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
