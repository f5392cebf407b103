/*
 * Binds PoliciesFragment to its inflated layout. The constructor fills mToolbarLayout and attaches
 * debounced click listeners that forward user_agreement, data_processing and terms_of_use clicks
 * to the fragment's handlers; unbind reverses every step. Each clickable view is kept in a field
 * so that unbind can detach its listener.
 */
package ru.vellanix.apps.khl.screens.policies;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class PoliciesFragment_ViewBinding implements Unbinder {
    private PoliciesFragment target;
    private View userAgreementView;
    private View dataProcessingView;
    private View termsOfUseView;

    public PoliciesFragment_ViewBinding(PoliciesFragment target, View source) {
        this.target = target;
        // The required-view lookups throw if the id is missing from the layout, naming the field
        // or method in the message.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);

        final View userAgreementView = Utils.findRequiredView(source, R.id.user_agreement, "method 'onAgreementClick'");
        this.userAgreementView = userAgreementView;
        // The debouncing listener drops further clicks until the main thread re-enables it, so one
        // quick double tap triggers one navigation.
        DebouncingOnClickListener userAgreementListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onAgreementClick();
            }
        };
        userAgreementView.setOnClickListener(userAgreementListener);

        final View dataProcessingView = Utils.findRequiredView(source, R.id.data_processing, "method 'onDataProcessingClick'");
        this.dataProcessingView = dataProcessingView;
        DebouncingOnClickListener dataProcessingListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onDataProcessingClick();
            }
        };
        dataProcessingView.setOnClickListener(dataProcessingListener);

        final View termsOfUseView = Utils.findRequiredView(source, R.id.terms_of_use, "method 'onTermsOfUseClick'");
        this.termsOfUseView = termsOfUseView;
        DebouncingOnClickListener termsOfUseListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onTermsOfUseClick();
            }
        };
        termsOfUseView.setOnClickListener(termsOfUseListener);
    }

    @Override
    public void unbind() {
        PoliciesFragment target = this.target;
        // A second unbind fails fast instead of touching released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbarLayout = null;
        // Clearing the listeners drops the references they hold to the fragment, so it can be
        // released along with the old view.
        this.userAgreementView.setOnClickListener(null);
        this.userAgreementView = null;
        this.dataProcessingView.setOnClickListener(null);
        this.dataProcessingView = null;
        this.termsOfUseView.setOnClickListener(null);
        this.termsOfUseView = null;
    }
}
