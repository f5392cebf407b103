/*
 * Connects the promocode fragment to its layout. The constructor looks up the toolbar layout and
 * the promocode text view into the fragment's fields, and routes clicks on the activate button to
 * onActivatePromocodeClick through a debouncing listener. unbind reverses all of this and may be
 * called only once.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class YandexPromocodeFragment_ViewBinding implements Unbinder {
    private YandexPromocodeFragment target;

    private View activateButton;

    /**
     * Each lookup throws if the view is missing from source or has the wrong type; the quoted text
     * names the field or method in that error.
     */
    public YandexPromocodeFragment_ViewBinding(final YandexPromocodeFragment target, View source) {
        this.target = target;

        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mPromocodeView = Utils.findRequiredViewAsType(source, R.id.promocode, "field 'mPromocodeView'", TextView.class);
        activateButton = Utils.findRequiredView(source, R.id.activate_button, "method 'onActivatePromocodeClick'");
        activateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onActivatePromocodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        YandexPromocodeFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarLayout = null;
        target.mPromocodeView = null;

        // Removing the listener releases the anonymous class's reference to the fragment.
        activateButton.setOnClickListener(null);
        activateButton = null;
    }
}
