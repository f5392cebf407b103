/*
 * Binds the agreement fragment's views and clicks: the constructor fills the toolbar layout, text
 * and skip button fields and hooks skip and toolbar mail taps to onSkip and onReport; unbind
 * reverses all of it once.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SetupAgreementFragment_ViewBinding implements Unbinder {
    private SetupAgreementFragment target;

    private View skipButtonView;
    private View mailButtonView;

    public SetupAgreementFragment_ViewBinding(final SetupAgreementFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or of another type, so a layout
        // missing one of these ids fails at bind time.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout,
                "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'",
                TextView.class);
        skipButtonView = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkip'");
        target.mSkipButton = skipButtonView;
        // A debouncing listener drops a click that arrives before the previous click's post has
        // run, so a rapid double tap calls onSkip once.
        skipButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkip();
            }
        });
        // The mail button has only a method binding, so its view is kept only here, for removing
        // the listener in unbind.
        mailButtonView = Utils.findRequiredView(source, R.id.toolbar_mail, "method 'onReport'");
        mailButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onReport();
            }
        });
    }

    @Override
    public void unbind() {
        SetupAgreementFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mTextView = null;
        target.mSkipButton = null;

        skipButtonView.setOnClickListener(null);
        skipButtonView = null;

        mailButtonView.setOnClickListener(null);
        mailButtonView = null;
    }
}
