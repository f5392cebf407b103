/*
 * Connects the not-registered fragment to its inflated layout. The constructor looks up the
 * toolbar layout, about and sign views by id, stores the first two in the fragment's fields, and
 * attaches debounced click listeners that call onAboutClick and onSignUpClick. unbind reverses
 * this by nulling the fields and listeners, and it can run only once.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class MastercardLoginNotRegisteredFragment_ViewBinding implements Unbinder {
    private MastercardLoginNotRegisteredFragment target;
    private View aboutView;
    private View signView;

    @UiThread
    public MastercardLoginNotRegisteredFragment_ViewBinding(final MastercardLoginNotRegisteredFragment target, View source) {
        this.target = target;
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.about, "field 'mAboutTextView' and method 'onAboutClick'");
        target.mAboutTextView = Utils.castView(view, R.id.about, "field 'mAboutTextView'", TextView.class);
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutClick();
            }
        });
        // The sign view has no field, only a click handler, so it is kept in signView solely to
        // clear its listener later.
        view = Utils.findRequiredView(source, R.id.sign, "method 'onSignUpClick'");
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignUpClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MastercardLoginNotRegisteredFragment target = this.target;
        // A second call finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mAboutTextView = null;

        aboutView.setOnClickListener(null);
        aboutView = null;
        signView.setOnClickListener(null);
        signView = null;
    }
}
