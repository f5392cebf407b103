/*
 * Binds the guide fragment's indicator layout, pager, skip button, title and toolbar layout, and
 * routes skip button clicks to onSkip; unbind clears each field and the listener and may run only
 * once.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SetupGuideFragment_ViewBinding implements Unbinder {
    private SetupGuideFragment target;

    private View skipButtonView;

    public SetupGuideFragment_ViewBinding(final SetupGuideFragment target, View source) {
        this.target = target;

        target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.pager_indicator_layout,
                "field 'mIndicatorLayout'", ViewGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'",
                ViewPager.class);
        // The skip button is found once as a plain View for the listener, then cast to TextView
        // for the field, which fails at bind time if it is not a TextView.
        skipButtonView = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkip'");
        target.mSkipButton = Utils.castView(skipButtonView, R.id.skip_button, "field 'mSkipButton'",
                TextView.class);
        // Debouncing drops a click that arrives before the previous one's post has run, so a quick
        // double tap does not skip two pages.
        skipButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkip();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.review_title, "field 'mTitle'",
                TextView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout,
                "field 'mToolbarLayout'", ToolbarLayout.class);
    }

    @Override
    public void unbind() {
        SetupGuideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicatorLayout = null;
        target.mViewPager = null;
        target.mSkipButton = null;
        target.mTitle = null;
        target.mToolbarLayout = null;

        // Removing the listener stops a later tap from calling onSkip on a fragment whose views
        // are gone.
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
    }
}
