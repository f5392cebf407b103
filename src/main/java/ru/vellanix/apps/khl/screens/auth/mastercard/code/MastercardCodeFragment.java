/*
 * Base for the Mastercard code-entry steps. It inflates a shared layout with a code field, confirm
 * and resend buttons, a progress wheel and an error messenger. It binds these after the view is
 * created and unbinds them when the view is destroyed. Subclasses react to code changes, confirm
 * and resend, and switch between showProgress and showContent. The instance is retained across
 * configuration changes, so subclass state outlives the view while the bound views do not.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

public abstract class MastercardCodeFragment extends ToolbarFragment {

    private Unbinder unbinder;

    @BindView(ru.mirerix.khl.R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(ru.mirerix.khl.R.id.title)
    protected TextView mTitleTextView;
    @BindView(ru.mirerix.khl.R.id.code)
    protected EditText mCodeEditText;
    @BindView(ru.mirerix.khl.R.id.confirm)
    protected View mConfirmView;
    @BindView(ru.mirerix.khl.R.id.resend)
    protected View mResendView;
    @BindView(ru.mirerix.khl.R.id.scroll_view)
    protected View mContentView;
    @BindView(ru.mirerix.khl.R.id.progress)
    protected ProgressWheel mProgressView;
    @BindView(ru.mirerix.khl.R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    public MastercardCodeFragment() {
        // Because the instance is retained, the same fragment is re-bound to a new view in
        // onViewCreated after each rebuild.
        setRetainInstance(true);
    }

    protected abstract void onCodeChanged(@NonNull String code);

    /**
     * Each edit passes the full current text to the subclass and then hides any error that is
     * showing, so an earlier message disappears as soon as the user types.
     */
    @OnTextChanged(ru.mirerix.khl.R.id.code)
    protected final void onCodeTextChangedInternal(final CharSequence s) {
        onCodeChanged(String.valueOf(s));
        mErrorMessenger.hide();
    }

    /**
     * The click binding calls this method on the target, so the subclass override is the one that
     * runs.
     */
    @OnClick(ru.mirerix.khl.R.id.confirm)
    protected abstract void onConfirmClick();

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(ru.mirerix.khl.R.layout.mastercard_code_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets every bound field to null, so subclasses must not touch them after this
        // point; a second unbind throws.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(ru.mirerix.khl.R.id.resend)
    protected abstract void onResendClick();

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound fields stay null until this runs, so no subclass code may use them in
        // onCreateView or earlier.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public final Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public final void showProgress() {
        // The keyboard is hidden and the content becomes INVISIBLE rather than GONE, so it keeps
        // its space in the layout while the wheel spins.
        AndroidUtils.hideKeyboard(getContext(), mCodeEditText);

        mContentView.setVisibility(View.INVISIBLE);

        mProgressView.spin();
        mProgressView.setVisibility(View.VISIBLE);

        mErrorMessenger.hide();
    }

    public final void showContent() {
        AndroidUtils.hideKeyboard(getContext(), mCodeEditText);

        mContentView.setVisibility(View.VISIBLE);
        // The wheel is stopped and taken out of the layout with GONE, the reverse of showProgress;
        // any error is hidden here too.
        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);

        mErrorMessenger.hide();
    }
}
