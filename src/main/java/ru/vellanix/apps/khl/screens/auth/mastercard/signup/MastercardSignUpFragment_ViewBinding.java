/*
 * Binds MastercardSignUpFragment's fields and click handlers to views found in the inflated
 * layout, and undoes both in unbind. The constructor runs once per ButterKnife.bind call, and
 * unbind releases everything it set.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class MastercardSignUpFragment_ViewBinding implements Unbinder {

    private MastercardSignUpFragment target;

    private View vkView;

    private View phoneView;

    /**
     * Each required lookup fails if its id is missing from source, so a layout without
     * toolbar_layout, policy, vk or phone cannot be bound. DebouncingOnClickListener forwards
     * clicks to the fragment's protected handlers.
     */
    public MastercardSignUpFragment_ViewBinding(final MastercardSignUpFragment target, final View source) {
        this.target = target;

        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'",
                ToolbarLayout.class);
        target.mPolicyTextView = Utils.findRequiredViewAsType(source, R.id.policy, "field 'mPolicyTextView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.vk, "method 'onVkClick'");
        this.vkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onVkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone, "method 'onPhoneClick'");
        this.phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onPhoneClick();
            }
        });
    }

    /**
     * Nulling target first makes a second unbind throw instead of clearing twice. Removing the
     * listeners also drops the references the anonymous classes hold to the fragment.
     */
    @Override
    public void unbind() {
        final MastercardSignUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mPolicyTextView = null;

        this.vkView.setOnClickListener(null);
        this.vkView = null;
        this.phoneView.setOnClickListener(null);
        this.phoneView = null;
    }
}
