/*
 * Connects KhlAccountBindingFragment's view fields and handler methods to an inflated layout. The
 * constructor finds each required view by id, assigns the fragment's field, and attaches text
 * watchers and click listeners that call the fragment's handlers. It keeps its own reference to
 * every view with a listener, so unbind can detach the listeners after clearing the fragment's
 * fields. One instance serves one view hierarchy and may be unbound only once.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class KhlAccountBindingFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null on unbind, and that null is what marks the bindings as cleared.
     */
    private KhlAccountBindingFragment target;

    /**
     * Kept here for two reasons: bind_button, login_vk and recover_button have no fragment field,
     * and unbind nulls the fragment's fields before removing listeners.
     */
    private View emailView;
    private TextWatcher emailTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View noAccountButton;
    private View bindButton;
    private View vkLoginButton;
    private View recoverButton;

    public KhlAccountBindingFragment_ViewBinding(final KhlAccountBindingFragment target, View source) {
        this.target = target;

        // Fields are filled in one at a time. A missing id presumably throws during binding
        // through Utils, and its message names the field and handler.
        target.mToolbarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        // A single lookup serves both the field and the text handler, so the description names
        // both.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.email, "field 'mEmail' and method 'onEmailTextChanged'");
        target.mEmail = butterknife.internal.Utils.castView(view, R.id.email, "field 'mEmail'", EditText.class);
        emailView = view;
        emailTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only onTextChanged forwards anything. It passes the full current text and
                // ignores start, before and count.
                target.onEmailTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(emailTextWatcher);
        // Reuses the local view variable. The email view is still reachable through emailView for
        // unbinding.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.password, "field 'mPassword' and method 'onPasswordTextChanged'");
        target.mPassword = butterknife.internal.Utils.castView(view, R.id.password, "field 'mPassword'", EditText.class);
        passwordView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onPasswordTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        target.mScrollView = butterknife.internal.Utils.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        view = butterknife.internal.Utils.findRequiredView(source, R.id.no_account_button, "field 'mNoAccountButton' and method 'onNoAccountButtonClick'");
        target.mNoAccountButton = view;
        noAccountButton = view;
        // ButterKnife's debouncing listener ignores clicks until its posted re-enable runs, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNoAccountButtonClick();
            }
        });
        target.mProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mErrorText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        // This button has no fragment field. The view is kept only so unbind can clear its
        // listener.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.bind_button, "method 'onBindButtonClick'");
        bindButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBindButtonClick();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.login_vk, "method 'onVkLoginButtonClick'");
        vkLoginButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onVkLoginButtonClick();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.recover_button, "method 'onRecoverPasswordButtonClick'");
        recoverButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRecoverPasswordButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        KhlAccountBindingFragment target = this.target;
        // A second call finds target null and throws, so unbind must run exactly once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the retained fragment drop the destroyed views.
        target.mToolbarLayout = null;
        target.mEmail = null;
        target.mPassword = null;
        target.mScrollView = null;
        target.mNoAccountButton = null;
        target.mProgress = null;
        target.mErrorText = null;

        ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
        emailTextWatcher = null;
        emailView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;
        noAccountButton.setOnClickListener(null);
        noAccountButton = null;
        bindButton.setOnClickListener(null);
        bindButton = null;
        vkLoginButton.setOnClickListener(null);
        vkLoginButton = null;
        recoverButton.setOnClickListener(null);
        recoverButton = null;
    }
}
