/*
 * Binds the toolbar layout field and the continue_button click to YandexPlusAvailableFragment, and
 * releases both on unbind.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class YandexPlusAvailableFragment_ViewBinding implements Unbinder {
    private YandexPlusAvailableFragment target;

    private View continueButton;

    public YandexPlusAvailableFragment_ViewBinding(YandexPlusAvailableFragment target, View source) {
        this.target = target;

        // Both views are required, so a layout lacking either id makes this constructor throw.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueButtomClick'");
        continueButton = view;
        // The debouncing listener drops clicks repeated within the same frame, so continue is not
        // forwarded twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueButtomClick();
            }
        });
    }

    @Override
    public void unbind() {
        YandexPlusAvailableFragment target = this.target;
        // A second unbind throws. The first detaches the listener, so the button no longer calls
        // the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;

        continueButton.setOnClickListener(null);
        continueButton = null;
    }
}
