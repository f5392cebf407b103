/*
 * Fragment view for the promo code form. It forwards OK clicks, keyboard editor actions and text
 * edits to the presenter, and applies the presenter's enabled and error states to three bound
 * views. The presenter arrives through attachPresenter. The editor-action listener is installed in
 * onViewCreated and removed in onDestroy.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseFragmentView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import ru.mirerix.khl.R;

final class PromocodeView extends BaseFragmentView implements PromocodeViewContract {

    @BindView(R.id.ok_btn)
    protected View mOkButton;

    @BindView(R.id.promocode_edit)
    protected EditText mEditText;

    @BindView(R.id.error_text)
    protected TextView mErrorText;

    private PromocodePresenterContract presenter;

    public void setPresenter(final PromocodePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        // Only the text field is disabled here; setOkEnabled controls the OK button separately.
        this.mEditText.setEnabled(enabled);
    }

    @Override
    public void setOkEnabled(final boolean enabled) {
        this.mOkButton.setEnabled(enabled);
    }

    @Override
    public void showError(final String message) {
        this.mErrorText.setText(message);
        this.mErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        this.mErrorText.setText(null);
        // INVISIBLE keeps the space of the error line, so the layout does not shift when an error
        // appears or goes away.
        this.mErrorText.setVisibility(View.INVISIBLE);
    }

    /* MvpView */

    @Override
    public void attachPresenter(Object presenter) {
        // Any other presenter type causes a ClassCastException.
        setPresenter((PromocodePresenterContract) presenter);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before teardown so editor actions cannot reach the presenter
        // after destroy.
        this.mEditText.setOnEditorActionListener(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        this.mEditText.setOnEditorActionListener((v, actionId, event) -> this.onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(View v, int actionId, KeyEvent event) {
        // The keyboard submit mirrors the button. It redeems and consumes the action only when OK
        // is enabled; otherwise it returns false and the default action runs.
        if (this.mOkButton.isEnabled()) {
            this.presenter.onRedeemClick();
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.ok_btn)
    protected void onOkButtonClick() {
        this.presenter.onRedeemClick();
    }

    @OnTextChanged(value = R.id.promocode_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSectorTextChanged(Editable s) {
        // Every edit, including clearing the field, sends the full current text.
        this.presenter.onPromoCodeChanged(s.toString());
    }
}
