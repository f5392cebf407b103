/*
 * Connects UpdateScreen to its layout: the update and close buttons found in the source view call
 * the screen's click handlers, and unbind detaches both listeners and drops the references.
 */
package ru.vellanix.apps.khl.screens.update;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class UpdateScreen_ViewBinding implements Unbinder {

    private UpdateScreen target;
    private View my, closeView;

    public UpdateScreen_ViewBinding(final UpdateScreen target, View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks this id; the debouncing listener ignores
        // clicks that follow in quick succession.
        my = Utils.findRequiredView(source, R.id.updateBtn, "method 'onUpdateBtnClick'");
        my.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateBtnClick();
            }
        });
        closeView = Utils.findRequiredView(source, R.id.close, "method 'onCloseBtnClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, since target is cleared by the first.
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        my.setOnClickListener(null);
        my = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
