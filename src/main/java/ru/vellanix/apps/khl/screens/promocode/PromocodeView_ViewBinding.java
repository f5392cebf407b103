/*
 * Binds PromocodeView to its layout. The constructor looks up the OK button, the code field and
 * the error text, assigns them to the view's fields, and installs a click listener and a text
 * watcher that call back into the view. unbind reverses this once by clearing the view's fields
 * and removing both listeners, and it throws if called again.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class PromocodeView_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the binding as cleared.
     */
    private PromocodeView target;

    private View okButton;

    private TextWatcher promocodeEditTextWatcher;

    private View promocodeEdit;

    public PromocodeView_ViewBinding(final PromocodeView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkButton' and method 'onOkButtonClick'");
        target.mOkButton = view;
        // Kept here so unbind can detach the click listener after the view's own field has been
        // cleared.
        okButton = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.promocode_edit, "field 'mEditText' and method 'onSectorTextChanged'");
        target.mEditText = Utils.castView(view, R.id.promocode_edit, "field 'mEditText'", EditText.class);
        promocodeEdit = view;
        // Only afterTextChanged forwards the text; the other two callbacks are empty.
        promocodeEditTextWatcher =  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onSectorTextChanged(s);
            }
             
        };
        ((TextView) view).addTextChangedListener(promocodeEditTextWatcher);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    }

    @Override
    public void unbind() {
        PromocodeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
              this.target = null;
                                target.mOkButton = null;
                target.mEditText = null;
                target.mErrorText = null;
        // These private references are used because the view's fields were already set to null
        // above.
        okButton.setOnClickListener(null);
        okButton = null;
        ((TextView) promocodeEdit).removeTextChangedListener(promocodeEditTextWatcher);
        promocodeEditTextWatcher = null;
        promocodeEdit = null;
    }
}
