/*
 * Binds the recovery fragment to its layout. The constructor finds each required view by id and
 * assigns the fragment's protected fields. It also installs a text watcher on the phone field that
 * reports every change to onPhoneTextChanged, and a debounced click listener on the get-code view
 * that calls onGetCodeClick. unbind clears all six fields, removes both listeners and can run only
 * once. The phone view and watcher are kept here only so that the watcher can be removed.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardLoginRecoverFragment_ViewBinding implements Unbinder {
    private MastercardLoginRecoverFragment target;
    private View phoneView;
    private TextWatcher phoneWatcher;
    private View getCodeView;

    @UiThread
    public MastercardLoginRecoverFragment_ViewBinding(final MastercardLoginRecoverFragment target, View source) {
        this.target = target;
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        // A missing id makes findRequiredView throw, with the description string naming the field
        // and method being bound.
        View view = Utils.findRequiredView(source, R.id.phone, "field 'mPhoneEditText' and method 'onPhoneTextChanged'");
        target.mPhoneEditText = Utils.castView(view, R.id.phone, "field 'mPhoneEditText'", EditText.class);
        phoneView = view;
        // Only onTextChanged forwards, and it passes the full current text, so the fragment always
        // sees the whole number rather than the changed range.
        phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                target.onPhoneTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        // The get-code view is both a field, used for enabling, and a click target.
        view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeView' and method 'onGetCodeClick'");
        target.mGetCodeView = view;
        getCodeView = view;
        // Debounced to drop rapid repeat taps before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCodeClick();
            }
        });
        // Content, progress and error views are plain fields with no listeners, so unbind only
        // nulls them.
        target.mContentView = Utils.findRequiredView(source, R.id.scroll_view, "field 'mContentView'");
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressWheel.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MastercardLoginRecoverFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mPhoneEditText = null;
        target.mGetCodeView = null;
        target.mContentView = null;
        target.mProgressView = null;
        target.mErrorMessenger = null;

        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        // With the watcher removed above, later edits of the view no longer reach the fragment,
        // and both references can be released.
        phoneWatcher = null;
        phoneView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
    }
}
