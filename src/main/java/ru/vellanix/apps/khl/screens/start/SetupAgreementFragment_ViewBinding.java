/*
 * Binds SetupAgreementFragment's views to its fields and wires its two click handlers. The
 * constructor looks up each required view in the inflated layout, assigns the toolbar and WebView
 * fields, and attaches click listeners that call onReport and onSkip. unbind reverses every step.
 * Each instance can be unbound once.
 */
package ru.vellanix.apps.khl.screens.start;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public final class SetupAgreementFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind and doubles as the "already unbound" flag.
     */
    private SetupAgreementFragment target;

    /**
     * Kept only so unbind can detach the listeners.
     */
    private View toolbarMailView;
    private View skipButtonView;

    public SetupAgreementFragment_ViewBinding(final SetupAgreementFragment target, final View source) {
        this.target = target;

        // A missing id or a wrong view type fails here, and the quoted text names the field in the
        // error.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.toolbar_mail, "method 'onReport'");
        toolbarMailView = view;
        // The debouncing listener ignores a click arriving right after another, so rapid taps do
        // not run onReport twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_button, "method 'onSkip'");
        skipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onSkip();
            }
        });
    }

    @Override
    public void unbind() {
        final SetupAgreementFragment target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mWebView = null;

        // Removing the listeners drops their hold on the fragment through the anonymous classes.
        toolbarMailView.setOnClickListener(null);
        toolbarMailView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
    }
}
