/*
 * Links UpdateAppDialog's update button in the given layout to its onUpdateBtnClick handler and
 * removes that link on unbind.
 */
package ru.vellanix.apps.khl.screens.updatedialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class UpdateAppDialog_ViewBinding implements Unbinder {

    private UpdateAppDialog target;

    private View my;

    public UpdateAppDialog_ViewBinding(final UpdateAppDialog target, View source) {
        this.target = target;
        // Throws if the layout has no updateBtn; the debouncing listener drops clicks that follow
        // too closely.
        my = Utils.findRequiredView(source, R.id.updateBtn, "method 'onUpdateBtnClick'");
        my.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is already null.
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        my.setOnClickListener(null);
        my = null;
    }
}
